package com.caldanor.lovehealthy.bean;

/**
 * Entries of a top function list: name and icon.
 */
public class DashTopBean {

    public static class DashTopData {

        public static class StrategyBean {

            public static class ItemBean extends HomeFragmentData.ItemBeanX.StrategyBean.ItemBean {
            }
        }
    }
}
