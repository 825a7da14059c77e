/*
 * Holds only the nested entry type, which names a function and its icon path (frontPath); the
 * outer classes carry no fields and serve as namespaces.
 */
package com.caldanor.lovehealthy.bean;

/**
 * Entries of a home function list: name and icon.
 */
public class HomeFragmentData {

    public static class ItemBeanX {

        public static class StrategyBean {

            public static class ItemBean {

                private String name;
                private String frontPath;

                public String getName() {
                    return name;
                }

                public String getFrontPath() {
                    return frontPath;
                }
            }
        }
    }
}
