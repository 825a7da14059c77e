/*
 * Serializable two-level list of relation choices: each group has a name and a list of
 * second-level entries, and each entry pairs a display name with a code.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A relation group and its relations with their codes (asset relationship.json).
 */
public class RelationshipBean implements Serializable {

    private String name;
    private List<SecondRelationshipBean> secondList;

    public String getName() {
        return name;
    }

    public List<SecondRelationshipBean> getSecondList() {
        return secondList;
    }

    /**
     * Leaf entry of a group; it has only getters, so name and code stay null unless something
     * fills the private fields directly.
     */
    public static class SecondRelationshipBean implements Serializable {

        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
