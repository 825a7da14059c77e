/*
 * Reads the bundled address.json asset and parses it with Gson into province beans. Then opens an
 * AddressPickerDialog preset to the given address, passing the chosen text to the callback.
 */
package com.caldanor.lovehealthy.view;

import android.content.Context;

import com.google.gson.Gson;
import com.caldanor.lovehealthy.bean.ProvinceBean;
import com.caldanor.lovehealthy.util.ResultCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

public class AddressPickerHelper {

    public static void showAddressPicker(Context mContext, String address, ResultCallback<String> callback)
    {
        List<ProvinceBean> data = null;
        String areaJson;
        InputStream in;

        try {
            in = mContext.getAssets().open("address.json");
            areaJson = readAssetText(in);
            Gson gson = new Gson();
            // If reading fails, or the asset is empty, data stays null. The dialog is then built
            // inert, and show does nothing.
            data = gson.fromJson(areaJson, new ProvinceTypeToken().getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Adapts the picker's text-and-position listener to the one-argument callback, dropping
        // the position.
        AddressPickerDialog dialog = new AddressPickerDialog(mContext, (text, position) -> callback.onResult(text), data);
        dialog.setLoop(false);
        dialog.show(address);
    }


    /**
     * 读取asset目录下文件。
     *
     * @return content
     */
    private static String readAssetText(InputStream is) {
        String ret = null;
        try {
            // The \A delimiter (start of input) makes the whole stream a single token. An empty
            // stream yields null.
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            ret = scanner.hasNext() ? scanner.next() : null;
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
