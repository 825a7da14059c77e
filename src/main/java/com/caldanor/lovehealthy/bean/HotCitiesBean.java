/*
 * Holds the city picker data: a hot-city list and a CitiesBean with one list per capital letter
 * from A to Z, all built from NormalCityBean. The letters are separate named fields, not a map, so
 * a reader that wants every city must call the 26 getters in turn. A letter with no cities stays
 * null. Because all three types are Serializable, the whole set can be passed or stored as one
 * object.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Hot cities and every city by initial letter. A city: address code, name, city code, initials, pinyin.
 */
public class HotCitiesBean implements Serializable {

    /**
     * Hot cities reuse NormalCityBean, so the same city can appear both here and under its letter.
     */
    private List<NormalCityBean> hotCities;
    /**
     * Null when the data has no letter groups, and then none of the per-letter getters can be
     * reached.
     */
    private CitiesBean cities;

    public List<NormalCityBean> getHotCities() {
        return hotCities;
    }

    public CitiesBean getCities() {
        return cities;
    }

    public static class CitiesBean implements Serializable {

        /**
         * Each field name is itself the group letter, which is why the names stay single capitals;
         * renaming one changes which group it stands for.
         */
        private List<NormalCityBean> A;
        private List<NormalCityBean> B;
        private List<NormalCityBean> C;
        private List<NormalCityBean> D;
        private List<NormalCityBean> E;
        private List<NormalCityBean> F;
        private List<NormalCityBean> G;
        private List<NormalCityBean> H;
        private List<NormalCityBean> I;
        private List<NormalCityBean> J;
        private List<NormalCityBean> K;
        private List<NormalCityBean> L;
        private List<NormalCityBean> M;
        private List<NormalCityBean> N;
        private List<NormalCityBean> O;
        private List<NormalCityBean> P;
        private List<NormalCityBean> Q;
        private List<NormalCityBean> R;
        private List<NormalCityBean> S;
        private List<NormalCityBean> T;
        private List<NormalCityBean> U;
        private List<NormalCityBean> V;
        private List<NormalCityBean> W;
        private List<NormalCityBean> X;
        private List<NormalCityBean> Y;
        private List<NormalCityBean> Z;

        /**
         * The getters follow the field letters one for one, and none of them returns an empty list
         * in place of null.
         */
        public List<NormalCityBean> getA() {
            return A;
        }

        public List<NormalCityBean> getB() {
            return B;
        }

        public List<NormalCityBean> getC() {
            return C;
        }

        public List<NormalCityBean> getD() {
            return D;
        }

        public List<NormalCityBean> getE() {
            return E;
        }

        public List<NormalCityBean> getF() {
            return F;
        }

        public List<NormalCityBean> getG() {
            return G;
        }

        public List<NormalCityBean> getH() {
            return H;
        }

        public List<NormalCityBean> getI() {
            return I;
        }

        public List<NormalCityBean> getJ() {
            return J;
        }

        public List<NormalCityBean> getK() {
            return K;
        }

        public List<NormalCityBean> getL() {
            return L;
        }

        public List<NormalCityBean> getM() {
            return M;
        }

        public List<NormalCityBean> getN() {
            return N;
        }

        public List<NormalCityBean> getO() {
            return O;
        }

        public List<NormalCityBean> getP() {
            return P;
        }

        public List<NormalCityBean> getQ() {
            return Q;
        }

        public List<NormalCityBean> getR() {
            return R;
        }

        public List<NormalCityBean> getS() {
            return S;
        }

        public List<NormalCityBean> getT() {
            return T;
        }

        public List<NormalCityBean> getU() {
            return U;
        }

        public List<NormalCityBean> getV() {
            return V;
        }

        public List<NormalCityBean> getW() {
            return W;
        }

        public List<NormalCityBean> getX() {
            return X;
        }

        public List<NormalCityBean> getY() {
            return Y;
        }

        public List<NormalCityBean> getZ() {
            return Z;
        }
    }

    /**
     * Every field is a String, codes included, so leading zeros in the codes are kept.
     */
    public static class NormalCityBean implements Serializable {

        private String id;
        private String nam;
        private String tel;
        private String first;
        private String full;

        public String getId() {
            return id;
        }

        public String getNam() {
            return nam;
        }

        public String getTel() {
            return tel;
        }

        public String getFirst() {
            return first;
        }

        public String getFull() {
            return full;
        }
    }
}
