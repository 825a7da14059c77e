/*
 * Decodes barcodes from Android bitmaps with ZBar's ImageScanner, limited to the symbologies that
 * formatType selects. The static blocks build fixed format lists and try to load the iconv native
 * library. The constructor calls initScanner, which switches every symbology off and then enables
 * only those returned by getFormats. decode copies the bitmap's pixels into a ZBar image, converts
 * it to Y800 grayscale and hands it to decodeImage, which returns the first symbol with non-empty
 * text. getInstance lazily creates one shared reader and returns that same object on later calls.
 */
package com.caldanor.core.barcode;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.zbar.BarcodeFormat;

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

public class BarcodeReader {
	/**
	 * Set by the first getInstance call and reused afterwards; there is no lock, so two threads
	 * calling getInstance at the same time can each build a reader.
	 */
	public static BarcodeReader instance;
	/**
	 * These lists are built once in the static block below, and getFormats returns them as they
	 * are, not as copies.
	 */
	static final List<BarcodeFormat> oneDimensionFormats = new ArrayList<>();
	static final List<BarcodeFormat> twoDimensionFormats; 
	static final List<BarcodeFormat> highFrequencyFormats;
	static final List<BarcodeFormat> allFormats;

	/**
	 * Read only through getFormats, which initScanner calls once from the constructor; a later
	 * change does not reconfigure the scanner unless initScanner runs again.
	 */
	protected BarcodeType formatType = BarcodeType.ALL;

	/**
	 * Returned by getFormats for CUSTOM; nothing in this class assigns it.
	 */
	private List<BarcodeFormat> customFormats;

	static {
		oneDimensionFormats.add(BarcodeFormat.PARTIAL);
		oneDimensionFormats.add(BarcodeFormat.EAN8);
		oneDimensionFormats.add(BarcodeFormat.UPCE);
		oneDimensionFormats.add(BarcodeFormat.UPCA);
		oneDimensionFormats.add(BarcodeFormat.EAN13);
		oneDimensionFormats.add(BarcodeFormat.ISBN13);
		oneDimensionFormats.add(BarcodeFormat.I25);
		oneDimensionFormats.add(BarcodeFormat.DATABAR_EXP);
		oneDimensionFormats.add(BarcodeFormat.CODABAR);
		oneDimensionFormats.add(BarcodeFormat.CODE39);
		oneDimensionFormats.add(BarcodeFormat.PDF417);
		oneDimensionFormats.add(BarcodeFormat.CODE93);
		oneDimensionFormats.add(BarcodeFormat.CODE128);

		twoDimensionFormats = new ArrayList<>();
		twoDimensionFormats.add(BarcodeFormat.PDF417);
		twoDimensionFormats.add(BarcodeFormat.QRCODE);

		highFrequencyFormats = new ArrayList<>();
		highFrequencyFormats.add(BarcodeFormat.QRCODE);
		highFrequencyFormats.add(BarcodeFormat.ISBN13);
		highFrequencyFormats.add(BarcodeFormat.UPCA);
		highFrequencyFormats.add(BarcodeFormat.EAN13);
		highFrequencyFormats.add(BarcodeFormat.CODE128);

		allFormats = new ArrayList<>();
		allFormats.add(BarcodeFormat.PARTIAL);
		allFormats.add(BarcodeFormat.EAN8);
		allFormats.add(BarcodeFormat.UPCE);
		allFormats.add(BarcodeFormat.UPCA);
		allFormats.add(BarcodeFormat.EAN13);
		allFormats.add(BarcodeFormat.ISBN13);
		allFormats.add(BarcodeFormat.I25);
		allFormats.add(BarcodeFormat.DATABAR_EXP);
		allFormats.add(BarcodeFormat.CODABAR);
		allFormats.add(BarcodeFormat.CODE39);
		allFormats.add(BarcodeFormat.PDF417);
		allFormats.add(BarcodeFormat.QRCODE);
		allFormats.add(BarcodeFormat.CODE93);
		allFormats.add(BarcodeFormat.CODE128);
	}

    static {
        // Static blocks run in order when the class loads, so this library is loaded before any
        // constructor runs. Only the native ZBar needs it; the stand-in in stubs/ decodes in Java.
        try {
            System.loadLibrary("iconv");
        } catch (UnsatisfiedLinkError absentWithoutNativeZbar) {
        }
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

	/**
	 * Maps formatType to a format collection; for example, ONLY_QR_CODE yields a one-element list
	 * holding QRCODE, while ALL and any type not matched below fall through to allFormats.
	 */
	public Collection<BarcodeFormat> getFormats() {
		if (formatType == BarcodeType.ONE_DIMENSION) {
			return oneDimensionFormats;
		}
		else if (formatType == BarcodeType.TWO_DIMENSION) {
			return twoDimensionFormats;
		}
		else if (formatType == BarcodeType.ONLY_QR_CODE) {
			return Collections.singletonList(BarcodeFormat.QRCODE);
		}
		else if (formatType == BarcodeType.ONLY_CODE_128) {
			return Collections.singletonList(BarcodeFormat.CODE128);
		}
		else if (formatType == BarcodeType.ONLY_EAN_13) {
			return Collections.singletonList(BarcodeFormat.EAN13);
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
		// ZBar's density settings control how many pixels lie between scan lines; 3 scans every
		// third column and row, which trades some accuracy for speed.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
		// Symbology 0 addresses all symbologies, so everything is disabled first and the loop
		// re-enables only the selected formats.
		scanner.setConfig(0, Config.ENABLE, 0);

		Collection<BarcodeFormat> formats = getFormats();
		for (BarcodeFormat format : formats) {
			scanner.setConfig(format.getId(), Config.ENABLE, 1);
		}
	}

	private ImageScanner scanner;

	private String decodeImage(Image source) {
		// scanImage returns the number of symbols found, so 0 means nothing was recognised.
		int result = scanner.scanImage(source);
		if (result == 0) {
			return null;
		}
		String content = null;
		SymbolSet syms = scanner.getResults();
		for (Symbol sym : syms) {
			if (sym.getType() == Symbol.NONE) {
				continue;
			}
			// From KitKat on, the raw bytes are decoded as UTF-8; older releases use ZBar's own
			// getData string.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				byte[] dataBytes = sym.getDataBytes();
				content = new String(dataBytes, StandardCharsets.UTF_8);
			}
			else {
				content = sym.getData();
			}
			// Symbols with empty text are skipped, so a later non-empty symbol in the same set can
			// still win.
			if (!TextUtils.isEmpty(content)) {
				return content;
			}
		}
		return null;
	}

	/**
	 * Returns the decoded text, null when nothing is found, and "" only when an exception is
	 * thrown, because content keeps its initial value in that case.
	 */
	public String decode(Bitmap scanBitmap) {
		String content = "";
		try {
			int width = scanBitmap.getWidth();
			int height = scanBitmap.getHeight();
			// "RGB4" takes one packed int per pixel, which matches getPixels' output; a 640x480
			// bitmap fills 307200 ints, and convert("Y800") turns them into the 8-bit grayscale
			// that the scanner reads.
			Image barcode = new Image(width, height, "RGB4");
			int[] pixels = new int[width * height];
			scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			barcode.setData(pixels);
			content = decodeImage(barcode.convert("Y800"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}
