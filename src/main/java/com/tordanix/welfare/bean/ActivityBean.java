/*
 * Groups three serializable parts, sign, wish wall and game, under one container, each pairing an
 * icon string with a boxed Boolean flag. All fields are reached only through plain getters and
 * setters, with nothing validated or defaulted, so any part or flag may be null.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * Serializing this object also writes the three nested parts, which is why each nested class
 * implements Serializable too; a field whose type is not serializable would make that write fail.
 */
public class ActivityBean implements Serializable {

    private SignBean sign;
    private WishWallBean wishWall;
    private GameBean game;

    public SignBean getSign() {
        return sign;
    }

    public void setSign(SignBean sign) {
        this.sign = sign;
    }

    public WishWallBean getWishWall() {
        return wishWall;
    }

    public void setWishWall(WishWallBean wishWall) {
        this.wishWall = wishWall;
    }

    public GameBean getGame() {
        return game;
    }

    public void setGame(GameBean game) {
        this.game = game;
    }

    public static class SignBean implements Serializable {
        /**
         * icon
         */

        private String icon;
        /**
         * isSign
         */

        private Boolean isSign;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * Returns the boxed Boolean, which stays null until set; unboxing it into a boolean while
         * it is null throws NullPointerException.
         */
        public Boolean getIsSign() {
            return isSign;
        }

        public void setIsSign(Boolean isSign) {
            this.isSign = isSign;
        }
    }

    public static class WishWallBean implements Serializable {
        /**
         * icon
         */

        private String icon;
        /**
         * isWishWall
         */

        private Boolean isWishWall;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * Same null rule as the sign flag: check for null before using this as a condition.
         */
        public Boolean getIsWishWall() {
            return isWishWall;
        }

        public void setIsWishWall(Boolean isWishWall) {
            this.isWishWall = isWishWall;
        }
    }

    public static class GameBean implements Serializable {
        /**
         * icon
         */

        private String icon;
        /**
         * isGame
         */

        private Boolean isGame;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * Also null until set, so test it with Boolean.TRUE.equals rather than unboxing it.
         */
        public Boolean getIsGame() {
            return isGame;
        }

        public void setIsGame(Boolean isGame) {
            this.isGame = isGame;
        }
    }
}
