package com.zeus.core.certification;

import java.util.Calendar;

/**
 * The 18-character resident ID number: 17 digits, the birth date (yyyyMMdd) at the 7th to 14th,
 * and a check character from the ISO 7064 MOD 11-2 weights.
 */
class IdCardUtils {

    /**
     * These are the ISO 7064 MOD 11-2 weights. For example, a weighted sum of 189 gives 189 % 11 =
     * 2, so the check character is 'X'.
     */
    static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    static final String CHECK_CHARS = "10X98765432";

    /**
     * The age in whole years today, or -1 where the number, its check character or its birth date
     * fails.
     */
    static int getAge(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return -1;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idCard.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        // toUpperCase lets a lowercase x pass.
        if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CHARS.charAt(sum % 11)) {
            return -1;
        }
        Calendar today = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.clear();
        // Non-lenient, so 30 February is rejected instead of rolling into March. The error only
        // shows at getTimeInMillis, which is why the try wraps that call.
        birth.setLenient(false);
        // parseInt cannot fail here, because all of the first 17 characters were checked to be
        // digits.
        birth.set(Integer.parseInt(idCard.substring(6, 10)), Integer.parseInt(idCard.substring(10, 12)) - 1,
                Integer.parseInt(idCard.substring(12, 14)));
        try {
            if (birth.getTimeInMillis() > today.getTimeInMillis()) {
                // A birth date after now fails; someone born today is 0.
                return -1;
            }
        } catch (IllegalArgumentException e) {
            // Not a date, such as a 13th month or 30 February.
            return -1;
        }
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Month times 100 plus day orders dates within a year. Born 15 June (515) and today 14
        // June (514) means the birthday is not reached yet, so age drops by 1.
        if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    static boolean isValid(String idCard) {
        // Age 0 counts as valid.
        return getAge(idCard) >= 0;
    }
}
