package com.caldanor.core.barcode;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.zbar.a_2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * Decodes a Bitmap with ZBar and enables only the symbol types in the format set chosen by
 * formatType.
 */
public class BarcodeReader {
	public static BarcodeReader instance;
	/**
	 * These lists are shared static state, and getFormats hands them out directly. Adding to one
	 * changes it for every reader built afterwards.
	 */
	static final List<a_2> oneDimensionFormats = new ArrayList<>();
	static final List<a_2> twoDimensionFormats; 
	static final List<a_2> highFrequencyFormats;
	static final List<a_2> allFormats;

	/**
	 * Read only while the constructor builds the scanner. Changing it later does not reconfigure
	 * an existing scanner.
	 */
	protected BarcodeType formatType = BarcodeType.ALL;

	private List<a_2> customFormats;

	static {
		oneDimensionFormats.add(a_2.b);
		oneDimensionFormats.add(a_2.c);
		oneDimensionFormats.add(a_2.d);
		oneDimensionFormats.add(a_2.f);
		oneDimensionFormats.add(a_2.g);
		oneDimensionFormats.add(a_2.h);
		oneDimensionFormats.add(a_2.i);
		oneDimensionFormats.add(a_2.k);
		oneDimensionFormats.add(a_2.l);
		oneDimensionFormats.add(a_2.m);
		oneDimensionFormats.add(a_2.n);
		oneDimensionFormats.add(a_2.p);
		oneDimensionFormats.add(a_2.q);

		twoDimensionFormats = new ArrayList<>();
		twoDimensionFormats.add(a_2.n);
		twoDimensionFormats.add(a_2.o);

		highFrequencyFormats = new ArrayList<>();
		highFrequencyFormats.add(a_2.o);
		highFrequencyFormats.add(a_2.h);
		highFrequencyFormats.add(a_2.f);
		highFrequencyFormats.add(a_2.g);
		highFrequencyFormats.add(a_2.q);

		allFormats = new ArrayList<>();
		allFormats.add(a_2.b);
		allFormats.add(a_2.c);
		allFormats.add(a_2.d);
		allFormats.add(a_2.f);
		allFormats.add(a_2.g);
		allFormats.add(a_2.h);
		allFormats.add(a_2.i);
		allFormats.add(a_2.k);
		allFormats.add(a_2.l);
		allFormats.add(a_2.m);
		allFormats.add(a_2.n);
		allFormats.add(a_2.o);
		allFormats.add(a_2.p);
		allFormats.add(a_2.q);
	}

    static {
        // Static blocks run in order when the class loads, so this library is loaded before any
        // constructor runs.
        System.loadLibrary("iconv");
    }

	public BarcodeReader() {
		initScanner();
	}
	
	public static BarcodeReader getInstance(){
		if(instance==null){
			instance = new BarcodeReader();
		}
		return instance;
	}

	public Collection<a_2> getFormats() {
		if (formatType == BarcodeType.ONE_DIMENSION) {
			return oneDimensionFormats;
		}
		else if (formatType == BarcodeType.TWO_DIMENSION) {
			return twoDimensionFormats;
		}
		else if (formatType == BarcodeType.ONLY_QR_CODE) {
			return Collections.singletonList(a_2.o);
		}
		else if (formatType == BarcodeType.ONLY_CODE_128) {
			return Collections.singletonList(a_2.q);
		}
		else if (formatType == BarcodeType.ONLY_EAN_13) {
			return Collections.singletonList(a_2.g);
		}
		else if (formatType == BarcodeType.HIGH_FREQUENCY) {
			return highFrequencyFormats;
		}
		else if (formatType == BarcodeType.CUSTOM) {
			return customFormats;
		}
		return allFormats;
	}

	protected void initScanner() {
		scanner = new ImageScanner();
		// A density of 3 makes ZBar scan every third pixel row and column. This is faster, but
		// thin or small codes may be missed.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
		// Symbol type 0 disables every type first, so only the formats listed below end up
		// enabled.
		scanner.setConfig(0, Config.ENABLE, 0);

		Collection<a_2> formats = getFormats();
		for (a_2 format : formats) {
			scanner.setConfig(format.a(), Config.ENABLE, 1);
		}
	}

	private ImageScanner scanner;

	private String decodeImage(Image source) {
		int result = scanner.scanImage(source);
		// Zero means nothing was found.
		if (result == 0) {
			return null;
		}
		String content = null;
		SymbolSet syms = scanner.getResults();
		for (Symbol sym : syms) {
			// Empty-typed or empty-text symbols are skipped. The first non-empty text wins and the
			// rest are ignored.
			if (sym.getType() == Symbol.NONE) {
				continue;
			}
			// StandardCharsets needs API 19, so older devices fall back to ZBar's own string.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				byte[] dataBytes = sym.getDataBytes();
				content = new String(dataBytes, StandardCharsets.UTF_8);
			}
			else {
				content = sym.getData();
			}
			if (!TextUtils.isEmpty(content)) {
				return content;
			}
		}
		return null;
	}

	/**
	 * Returns null when nothing is decoded. It returns "" only if an exception is thrown and
	 * caught, so callers must handle both.
	 */
	public String decode(Bitmap scanBitmap) {
		String content = "";
		try {
			int width = scanBitmap.getWidth();
			int height = scanBitmap.getHeight();
			Image barcode = new Image(width, height, "RGB4");
			// Holds one int per pixel. A 2000x2000 bitmap needs a 16 MB array.
			int[] pixels = new int[width * height];
			scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			barcode.setData(pixels);
			// ZBar scans grayscale, so the ARGB pixels are converted to Y800 first.
			content = decodeImage(barcode.convert("Y800"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}
