/*
 * Maps the game center answer: the success flag comes from the base envelope, and data holds two
 * lists of games.
 */
package com.prirara.sdk.entity;

import java.util.List;

/**
 * The game center answer: data holds the main recommendations and the other games.
 */
public class MagicGameCenterEntity extends BaseMagicEntity {

    public AdData data;

    public AdData getData() {
        return data;
    }

    /**
     * Either list stays null when the answer leaves it out.
     */
    public static class AdData {
        private List<GameItemInfo> mainReco;
        private List<GameItemInfo> other;

        public List<GameItemInfo> getMainReco() {
            return mainReco;
        }

        public void setMainReco(List<GameItemInfo> mainReco) {
            this.mainReco = mainReco;
        }

        public List<GameItemInfo> getOther() {
            return other;
        }

        public void setOther(List<GameItemInfo> other) {
            this.other = other;
        }

        @Override
        public String toString() {
            return "AdData{mainReco=" + mainReco + ", other=" + other + "}";
        }
    }
}
