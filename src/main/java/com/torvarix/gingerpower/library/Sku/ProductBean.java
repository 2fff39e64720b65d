package com.torvarix.gingerpower.library.Sku;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A product's spec groups (attributes) and its stock entries. productStocks maps a sku key,
 * the member ids of one combination joined by "-" in group order (for example "12-34"), to that
 * combination's price and stock.
 */
public class ProductBean {

    private final List<AttributesEntity> attributes = new ArrayList<>();
    private final Map<String, BaseSkuModel> productStocks = new HashMap<>();

    public List<AttributesEntity> getAttributes() {
        return attributes;
    }

    public Map<String, BaseSkuModel> getProductStocks() {
        return productStocks;
    }

    /** One spec group, such as a colour or a size, with its choices. */
    public static class AttributesEntity {
        private String name;
        private final List<AttributeMembersEntity> attributeMembers = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AttributeMembersEntity> getAttributeMembers() {
            return attributeMembers;
        }

        /**
         * One choice of a group. status is 0 selectable, 1 selected, 2 unavailable. Two choices
         * are equal only when they are the same object.
         */
        public static class AttributeMembersEntity {
            private final int attributeGroupId;
            private final int attributeMemberId;
            private final String name;
            private int status;

            public AttributeMembersEntity(int attributeGroupId, int attributeMemberId, String name) {
                this.attributeGroupId = attributeGroupId;
                this.attributeMemberId = attributeMemberId;
                this.name = name;
            }

            public int getAttributeGroupId() {
                return attributeGroupId;
            }

            public int getAttributeMemberId() {
                return attributeMemberId;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
