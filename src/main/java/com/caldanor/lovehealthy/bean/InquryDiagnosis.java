/*
 * Holds a consultation's result as one item carrying an advice string and a diagnosis string; item
 * is null when the data has none.
 */
package com.caldanor.lovehealthy.bean;

/**
 * A consultation's conclusion: advice and diagnosis.
 */
public class InquryDiagnosis {

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        private String advice;
        private String diag;

        public String getAdvice() {
            return advice;
        }

        public String getDiag() {
            return diag;
        }
    }
}
