/*
 * Models the speciality tree three levels deep: first categories hold second categories, each
 * second category has a name and a hospital list, and each hospital gives its name, address, phone
 * and coordinates. The nested HospitalListBean is a different type from the top-level
 * HospitalListBean in the same package, so imports must name the one they mean.
 */
package com.caldanor.lovehealthy.bean;

import java.util.List;

/**
 * Key specialities by category, each with its hospitals (bundled asset "dataJson").
 */
public class KeySpecialityBean {

    private List<FirstCategoriesBean> firstCategories;

    public List<FirstCategoriesBean> getFirstCategories() {
        return firstCategories;
    }

    public static class FirstCategoriesBean {

        /**
         * Only second categories carry a name here; a first category is just a group.
         */
        private List<SecondCategoryListBean> secondCategoryList;

        public List<SecondCategoryListBean> getSecondCategoryList() {
            return secondCategoryList;
        }

        public static class SecondCategoryListBean {

            private String name;
            private List<HospitalListBean> hospitalList;

            public String getName() {
                return name;
            }

            public List<HospitalListBean> getHospitalList() {
                return hospitalList;
            }

            public static class HospitalListBean {

                private String name;
                private String address;
                private String telephone;
                /**
                 * Coordinates are primitive doubles and read as 0.0 when absent, which is itself a
                 * real point, so 0 cannot mark a missing location.
                 */
                private double latitude;
                private double longitude;

                public String getName() {
                    return name;
                }

                public String getAddress() {
                    return address;
                }

                public String getTelephone() {
                    return telephone;
                }

                public double getLatitude() {
                    return latitude;
                }

                public double getLongitude() {
                    return longitude;
                }
            }
        }
    }
}
