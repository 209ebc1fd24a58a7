/*
 * Carries a game's app key, name and package name as a mutable bean, passed to the game-center
 * listener's click and download callbacks.
 */
package com.prirara.sdk.api.gamecenter;

public class GameInfo {
    private String appKey;
    private String gameName;
    private String packageName;
    
    /**
     * Every field stays null until its setter is called.
     */
    public GameInfo() {
        
    }
    
    public String getAppKey() {
        return appKey;
    }
    
    public String getGameName() {
        return gameName;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
    
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    
    @Override
    public String toString() {
        // Null fields print as the text null, e.g. GameInfo{appKey='null', gameName='x',
        // packageName='null'}.
        return "GameInfo{" +
                "appKey='" + appKey + '\'' +
                ", gameName='" + gameName + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
