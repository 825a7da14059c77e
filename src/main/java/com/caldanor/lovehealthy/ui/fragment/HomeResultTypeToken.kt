/*
 * Captures the generic type BaseResult<HomeBean> so Gson can deserialize that response type.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.google.gson.reflect.TypeToken
import com.caldanor.lovehealthy.bean.BaseResult
import com.caldanor.lovehealthy.bean.HomeBean

class HomeResultTypeToken : TypeToken<BaseResult<HomeBean>>()
