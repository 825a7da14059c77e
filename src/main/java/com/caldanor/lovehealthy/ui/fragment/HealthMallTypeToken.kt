/*
 * Captures the generic type BaseResult<HealthMallHomeBean> so Gson can deserialize it despite type
 * erasure.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.google.gson.reflect.TypeToken
import com.caldanor.lovehealthy.bean.BaseResult
import com.caldanor.lovehealthy.bean.HealthMallHomeBean

class HealthMallTypeToken : TypeToken<BaseResult<HealthMallHomeBean>>()
