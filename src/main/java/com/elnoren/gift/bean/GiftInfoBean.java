package com.elnoren.gift.bean;

import java.util.List;

/**
 * The users a gift can go to in a room: the host (type 0), the seats (type = seat number) and the
 * chosen user when not seated (type -1).
 */
public class GiftInfoBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One possible recipient; type follows the class rule (0, seat number, or -1).
     */
    public static class ListBean {
        private int user_id;
        private String nickname;
        private String face;
        private int type;
        private boolean selected;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFace() {
            return face;
        }

        public int getType() {
            return type;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * The only setter: it marks which recipient is chosen.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
