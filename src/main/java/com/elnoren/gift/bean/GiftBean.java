package com.elnoren.gift.bean;

import java.util.List;

/**
 * One page of the gift list or of the backpack.
 */
public class GiftBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A gift; in the backpack, number is how many of it the user holds (0 in the gift list).
     */
    public static class DataBean {
        /**
         * Only selected has a setter; the other fields are read-only here.
         */
        private int id;
        private String name;
        private String icon;
        private int price;
        private int number;
        private List<Label> label;
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getPrice() {
            return price;
        }

        public int getNumber() {
            return number;
        }

        public List<Label> getLabel() {
            return label;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Marks this gift as chosen in the picker. No other field changes.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * One tag of a gift, carrying only its icon.
         */
        public static class Label {
            private String icon;

            public String getIcon() {
                return icon;
            }
        }
    }
}
