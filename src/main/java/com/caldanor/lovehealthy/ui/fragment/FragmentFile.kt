/*
 * Loads the user's health record summary for the stored city code and phone preference, and shows
 * it in a two-column grid. The records list is handed to the adapter when the fragment is built,
 * so it is the list the adapter shows. Data is loaded on lazy load and again on every event with
 * code 13. The companion functions let code outside the class reach the fragment's mContext and
 * openActivityWithExtras.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.content.Context
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.caldanor.core.event.EventMessage
import com.caldanor.core.network.http.RetrofitManager
import com.caldanor.core.util.PreferenceUtils
import com.caldanor.lovehealthy.R
import com.caldanor.lovehealthy.adapter.FragmentFileDataAdapter
import com.caldanor.lovehealthy.api.UserApi
import com.caldanor.lovehealthy.base.BaseFragment
import com.caldanor.lovehealthy.bean.FileDataBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FragmentFile : BaseFragment() {
    /**
     * Null events are ignored. Code 13 triggers a full reload.
     */
    override fun onEvent(eventCenter: EventMessage<*>?) {
        super.onEvent(eventCenter)
        if (eventCenter != null)
        if (eventCenter?.code == 13){
            loadData()
        }
    }
    private val adapter: FragmentFileDataAdapter
    val records = ArrayList<FileDataBean.Record.StrategyBean.RecordItemBean>()

    companion object {
        fun getHostContext(fragment: FragmentFile): Context? = fragment.mContext

        fun navigate(fragment: FragmentFile, cls: Class<*>, bundle: Bundle) = fragment.openActivityWithExtras(cls, bundle)
    }

    override fun getLayoutId() = R.layout.fragment_file

    /**
     * Properties and init blocks run in source order, so records is already built here. Moving
     * this block above records would hand the adapter a null list.
     */
    init {
        adapter = FragmentFileDataAdapter(R.layout.file_healthdata_item, records)
    }

    /**
     * The city defaults to "0531". The id card value is read from the "userphone" default
     * preference, which defaults to an empty string. The request runs on the IO thread, and
     * FileDataCallback receives the result on the main thread.
     */
    private fun loadData() {
        val city = PreferenceUtils.getConfig("selectedCityCode", "0531") as String
        val idCard= PreferenceUtils.getDefaultPreference("userphone", "") as String
        notifyHostActivity()
        RetrofitManager.getInstance().create(mContext, UserApi::class.java)
                .fetchRecordEntirety(city,idCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FileDataCallback(this))
    }

    override fun onLazyLoad() {

        super.onLazyLoad()


        loadData()
    }

    /**
     * requireView throws if the view has not been created yet, so this must run after view
     * creation.
     */
    override fun initData(bundle: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rv_file_data).layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rv_file_data).adapter = adapter

        adapter.setOnItemClickListener(FileItemClickListener(this))
    }



}
