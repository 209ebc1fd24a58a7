/*
 * Holds the fetch timeout for a game-center ad, built through a Builder that starts at 5000 ms and
 * keeps a set value only inside a range.
 */
package com.prirara.sdk.api.gamecenter;

public class GameCenterAdParams {
    public long fetchTimeout;
    
    private GameCenterAdParams(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
    }
    
    public static class Builder {
        
        private long fetchTimeout = 5000L;
        
        public GameCenterAdParams build() {
            return new GameCenterAdParams(this);
        }
    
        // Values outside 3000..10000 ms are ignored.
        public Builder setFetchTimeout(long value) {
            // Both bounds are inclusive: 3000 and 10000 are accepted, while 2999 keeps the prior
            // value, such as 5000.
            if (value >= 3000L && value <= 10000L) {
                this.fetchTimeout = value;
            }
            
            return this;
        }
        
    }
}
