/*
 * Supplies the relationship categories and their sub-relationships, read from a cache or from the
 * relationship.json asset. They go to a picker dialog and to a lookup that turns a two-level tag
 * into a code. The list is stored in a static field on first use by either public entry point and
 * reused afterwards; nothing here refreshes it.
 */
package com.caldanor.lovehealthy.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.caldanor.core.util.CacheManager;
import com.caldanor.lovehealthy.bean.RelationshipBean;
import com.caldanor.lovehealthy.view.RelationshipPickerDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * 关系加载器，所有的使用到关系对象的地方能用，不能随便写
 */
public class RelationshipLoader {

    /**
     * Filled on the first call to showRelationshipPicker or getRelationshipCode and shared by
     * both; getRelationships does not write to it.
     */
    private static List<RelationshipBean> relationshipCache;


    /**
     * 显示关系选择器
     */
    public static void showRelationshipPicker(Context context, String defSelectedText, ResultCallback<String> resultCallback) {
        if (relationshipCache == null) {
            relationshipCache = getRelationships(context);
        }
        // 筛选器
        RelationshipPickerDialog pickerDialog = new RelationshipPickerDialog(context,
                (relation, index) -> resultCallback.onResult(relation),
                relationshipCache);
        // Only the relation text reaches resultCallback, and the index reported by the dialog is
        // dropped; the wheel does not wrap around.
        pickerDialog.setLoop(false);
        pickerDialog.show(defSelectedText);
    }

    /**
     * 加载关系
     *
     * @return 从assets中加载关系
     */
    private static List<RelationshipBean> loadRelationships(Context context) {
        List<RelationshipBean> relationshipBeanList = new ArrayList<>();
        try {
            // On an IOException the empty list created above is returned; only IOException is
            // caught, so parse errors from Gson propagate.
            InputStream inputStream = context.getAssets().open("relationship.json");
            String jsonData = readStream(inputStream);
            Gson gson = new Gson();
            // The TypeToken subclass keeps the element type, so Gson builds RelationshipBean
            // objects instead of generic maps.
            relationshipBeanList = gson.fromJson(jsonData, new RelationshipListType().getType());

        } catch (IOException e) {
            e.printStackTrace();
        }
        return relationshipBeanList;
    }

    /**
     * 根据两级标签获取Code
     *
     * @param relationTag 关系标签
     * @return 关系Code
     */
    public static String getRelationshipCode(Context context, String relationTag) {
        if (relationshipCache == null) {
            relationshipCache = getRelationships(context);
        }
        // The tag is split on "/": two parts are parent and child names, and three parts mean the
        // child name itself contains a slash, so "A/B/C" looks for child "B/C" under parent "A".
        // Any other count, or no match, returns an empty string.
        String[] strings = relationTag.split("/");
        if (strings.length == 2) {
            // The search does not stop at the first parent with a matching name, so later parents
            // with the same name are also searched.
            for (RelationshipBean RelationshipBean : relationshipCache) {
                if (strings[0].equals(RelationshipBean.getName())) {
                    List<RelationshipBean.SecondRelationshipBean> secondRelationshipList = RelationshipBean.getSecondList();
                    for (RelationshipBean.SecondRelationshipBean subRel : secondRelationshipList) {
                        if (strings[1].equals(subRel.getName())) {
                            return subRel.getCode();
                        }
                    }
                }
            }
        } else if (strings.length == 3) {
            String str = strings[1] + "/" + strings[2];
            for (RelationshipBean RelationshipBean : relationshipCache) {
                if (strings[0].equals(RelationshipBean.getName())) {
                    List<RelationshipBean.SecondRelationshipBean> secondRelationshipList = RelationshipBean.getSecondList();
                    for (RelationshipBean.SecondRelationshipBean subRel : secondRelationshipList) {
                        if (str.equals(subRel.getName())) {
                            return subRel.getCode();
                        }
                    }
                }
            }
        }
        return "";
    }


    public static List<RelationshipBean> getRelationships(Context context) {
        // From Android 6.0 the cache is consulted only when read-external-storage permission is
        // granted, and without it the asset is read directly; below 6.0 the cache is always tried
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Object object = CacheManager.getInstance().getObject("relationship");
                if (object != null) {
                    return (List<RelationshipBean>) object;
                } else {
                    return loadRelationships(context);
                }
            } else {
                return loadRelationships(context);
            }
        } else {
            Object object = CacheManager.getInstance().getObject("relationship");
            if (object != null) {
                return (List<RelationshipBean>) object;
            } else {
                return loadRelationships(context);
            }
        }
    }


    /**
     * 读取Stream文件所有内容
     */
    public static String readStream(InputStream inputStream) {
        String content = null;
        try {
            // The \A delimiter matches only at the start of input, so the first token is the whole
            // stream; an empty stream leaves content null.
            Scanner sc = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            if (sc.hasNext()) {
                content = sc.next();
            }
            // The stream is closed here, so callers cannot read from it again.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }
}
