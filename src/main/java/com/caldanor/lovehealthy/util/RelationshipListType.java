/*
 * Gson type token that carries the generic type List<RelationshipBean> for parsing JSON arrays.
 */
package com.caldanor.lovehealthy.util;

import com.google.gson.reflect.TypeToken;
import com.caldanor.lovehealthy.bean.RelationshipBean;

import java.util.List;

final class RelationshipListType extends TypeToken<List<RelationshipBean>> {
}
