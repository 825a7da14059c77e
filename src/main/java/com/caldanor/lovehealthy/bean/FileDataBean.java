/*
 * Nests the record entries three levels deep: item holds records, each record's strategy holds its
 * own item list, and each of those entries gives a name, icon path (frontPath), redirect path,
 * screen code and title flag. Readers walk getItem, then getStrategy, then getItem again, and any
 * level may be null.
 */
package com.caldanor.lovehealthy.bean;

import java.util.List;

/**
 * Electronic health-record entries of a city: each item names a page and its icon.
 */
public class FileDataBean {

    private List<Record> item;

    public List<Record> getItem() {
        return item;
    }

    public static class Record {

        /**
         * Strategy wraps a second list instead of holding entries directly, so a record with no
         * strategy yields null here before any entry is reached.
         */
        private StrategyBean strategy;

        public StrategyBean getStrategy() {
            return strategy;
        }

        public static class StrategyBean {

            private List<RecordItemBean> item;

            public List<RecordItemBean> getItem() {
                return item;
            }

            public static class RecordItemBean {

                private String name;
                private String frontPath;
                private String redirectPath;
                private String appCode;
                /**
                 * Primitive, so an entry without the flag reads as false.
                 */
                private boolean enableTitle;

                public String getName() {
                    return name;
                }

                public String getFrontPath() {
                    return frontPath;
                }

                public String getRedirectPath() {
                    return redirectPath;
                }

                public String getAppCode() {
                    return appCode;
                }

                public boolean isEnableTitle() {
                    return enableTitle;
                }
            }
        }
    }
}
