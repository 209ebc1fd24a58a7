/*
 * Tests IdCardUtils on 18-character ID numbers: the check character, the form of the number, and
 * the age derived from the birth date in characters 7 to 14. The helper age lets a test give only
 * the 17 leading digits. digits builds those digits from a Calendar, so age cases follow today's
 * date.
 */
package com.zeus.core.certification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IdCardUtilsTest {

    /** The age from the 17 digits with whichever check character is valid, or -1 for none. */
    static int age(String digits) {
        int age = -1;
        // The check character is one of these 11, so trying each finds the valid one. The result
        // is -1 only if every candidate gives -1.
        for (char check : "0123456789X".toCharArray()) {
            age = Math.max(age, IdCardUtils.getAge(digits + check));
        }
        return age;
    }

    static String digits(Calendar birth) {
        // %<t reuses the same Calendar for month and day, and Locale.ROOT keeps ASCII digits; 5
        // March 2004 gives "11010520040305002".
        return String.format(Locale.ROOT, "110105%tY%<tm%<td002", birth);
    }

    @Test
    public void checkCharacterAndForm() {
        assertTrue(IdCardUtils.isValid("11010519491231002X"));
        // A lowercase check x is accepted like X.
        assertTrue(IdCardUtils.isValid("11010519491231002x"));
        assertFalse(IdCardUtils.isValid("110105194912310021"));
        assertFalse(IdCardUtils.isValid("11010519491231002"));
        assertFalse(IdCardUtils.isValid("1101051949123100AX"));
    }

    @Test
    public void birthDateAndAge() {
        Calendar birth = Calendar.getInstance();
        // Born exactly 20 years ago today gives 20; one day later the birthday has not yet come,
        // so 19; a future date gives -1.
        birth.add(Calendar.YEAR, -20);
        assertEquals(20, age(digits(birth)));
        birth.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, age(digits(birth)));
        birth.add(Calendar.YEAR, 20);
        assertEquals(-1, age(digits(birth)));
        // 30 February and month 13 both give -1.
        assertEquals(-1, age("11010520010230002"));
        assertEquals(-1, age("11010520011301002"));
    }
}
