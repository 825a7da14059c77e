/*
 * Captures the type List<ProvinceBean> for Gson, which generic type erasure would otherwise hide.
 */
package com.caldanor.lovehealthy.view;

import com.google.gson.reflect.TypeToken;
import com.caldanor.lovehealthy.bean.ProvinceBean;

import java.util.List;

final class ProvinceTypeToken extends TypeToken<List<ProvinceBean>> {
}
