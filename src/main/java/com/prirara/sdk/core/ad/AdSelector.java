package com.prirara.sdk.core.ad;

import android.content.Context;

import com.prirara.sdk.entity.MagicEntity;
import com.prirara.sdk.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the ads to show from the loaded list.
 */
public final class AdSelector {

    private AdSelector() {
    }

    /**
     * Keeps, in order and up to count, the ads whose package is neither this app nor installed.
     */
    public static List<MagicEntity.AdData> select(Context context, List<MagicEntity.AdData> ads, int count) {
        List<MagicEntity.AdData> selected = new ArrayList<>();
        if (ads == null) {
            return selected;
        }
        String self = PackageUtils.getPackageName(context);
        for (MagicEntity.AdData ad : ads) {
            // Checked before each ad, so a count of zero or less returns an empty list.
            if (selected.size() >= count) {
                break;
            }
            String packageName = ad.getPackageName();
            // An ad without a package is always kept. One for this app or for an installed app is
            // skipped and does not count toward count.
            if (packageName != null && (packageName.equals(self) || PackageUtils.isAppInstalled(context, packageName)
                    || PackageUtils.isPackageInstalled(context, packageName))) {
                continue;
            }
            selected.add(ad);
        }
        return selected;
    }
}
