package com.prirara.sdk.entity;

import java.util.List;

/**
 * The ad list answer: data is a list of ads.
 */
public class MagicEntity extends BaseMagicEntity {

    /**
     * Null when the answer has no data; AdSelector returns an empty list for null.
     */
    public List<AdData> data;

    public List<AdData> getData() {
        return data;
    }

    /**
     * One ad: its app, the image addresses (icon; landscape, portrait and square images) and
     * where it leads: addr (a download), activeAddr (a deep link), else the app's market page.
     */
    public static class AdData {
        /**
         * JSON binding matches these field names to the answer's keys, so renaming one drops that
         * value.
         */
        public String appName;
        /**
         * An ad with a null package is always kept by AdSelector.
         */
        public String packageName;
        public String appDesc;
        public String iconPath;
        public String landscapePath;
        public String portraitPath;
        public String squarePath;
        public String addr;
        public String activeAddr;

        public String getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getAppDesc() {
            return appDesc;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getLandscapePath() {
            return landscapePath;
        }

        public String getPortraitPath() {
            return portraitPath;
        }

        public String getSquarePath() {
            return squarePath;
        }

        public String getAddr() {
            return addr;
        }

        public String getActiveAddr() {
            return activeAddr;
        }

        @Override
        public String toString() {
            return "AdData{appName='" + appName + "', packageName='" + packageName + "'}";
        }
    }
}
