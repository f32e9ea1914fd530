/*
 * Saves and reads named text blobs, backed by one of two stores chosen by SDK level. Below SDK 29
 * each name is a file in the PATH_NAME directory on external storage; from 29 up it is a key in a
 * private SharedPreferences named after TAG. writeFileToSD, readFileFromSD and deleteAllFile
 * switch on the SDK, while appendToSDFile and deleteSDFile use files on every SDK. getInstance
 * lazily builds one shared instance rooted at Const.exFilePath.
 */
package jp.co.cyleza.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import jp.co.cyleza.util.Const;

/****
 * SD cacheファイルの読み取りクラス
 */
public class ReadWriteSD {
	private String TAG = "ReadWriteSD";
	public static String PATH = Const.exFilePath; // SDカードファイルルート

	private String PATH_NAME = "";
	private Context context;

	private static ReadWriteSD instance = null;

	/**
	 * コンストラクタ
	 * @param context
	 * @param path
     */
	public ReadWriteSD(Context context, String path) {
		super();
		this.context = context;
		// File paths are later built as PATH_NAME plus the file name with no separator added, so
		// path must end with "/" for files to land inside it, e.g. "app/" plus "a.txt" gives
		// ".../app/a.txt".
		PATH_NAME = Environment.getExternalStorageDirectory().getPath() + "/" + path;
	}

	/**
	 * コンストラクタ
	 * @param context
     */
	public ReadWriteSD(Context context) {
		super();
		this.context = context;
		PATH_NAME = Environment.getExternalStorageDirectory().getPath() + "/" + PATH;
	}

	/**
	 * ファイルに情報を保存する
	 * @param fileName fileName
	 * @param fileContent content
     */
	public void writeFileToSD(String fileName, String fileContent) {
		// Only the file branch checks its arguments and throws NullPointerException for a blank
		// name or null content.
		if (Build.VERSION.SDK_INT < 29) {
			// file name can't be blank
			if (fileName == null || fileName.trim().equals("")) {
				throw new NullPointerException("file name is invalid");
			}

			// file content can't be null
			if (fileContent == null) {
				throw new NullPointerException("file content is null");
			}

			String sdState = Environment.getExternalStorageState();

			// sdcard is not mounted
			if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
				// With external storage not mounted the write is skipped silently.
				return;
			}

			try {
				File pathFile = new File(PATH_NAME);
				File file = new File(PATH_NAME + fileName);
				if (!pathFile.exists()) {
					pathFile.mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				// FileOutputStream replaces any earlier content; the bytes come from getBytes with
				// the platform default charset.
				try (FileOutputStream fos = new FileOutputStream(file)) {
					fos.write(fileContent.getBytes());
				}
			} catch (Exception e) {
				// Any failure while creating the directory, the file or writing is printed and
				// swallowed.
				e.printStackTrace();
			}
		} else {
			SharedPreferences preferences = context.getSharedPreferences(TAG,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// commit writes the value synchronously before returning.
			editor.putString(fileName,fileContent).commit();
		}
	}

	/***
	 * ファイルの内容を読み取る
	 * @param fileName
	 */
	@SuppressWarnings("deprecation")
	public String readFileFromSD(String fileName) {
		// Returns "" when the file or preference key does not exist.
		String res = "";
		if (Build.VERSION.SDK_INT < 29) {
			StringBuffer sb = new StringBuffer();
			File file = new File(PATH_NAME + fileName);

			try {
				if (!file.exists()) {
					return "";
				}
				try (FileInputStream fis = new FileInputStream(file)) {
					int i;
					while ((i = fis.read()) != -1) {
						// Reads one byte at a time and turns each byte into one char.
						sb.append((char) i);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			res = sb.toString();
		} else {
			SharedPreferences preferences = context.getSharedPreferences(TAG,
					Context.MODE_PRIVATE);
			res = preferences.getString(fileName, "");
		}
		return res;
	}

	/***
	 * ファイルの内容をついでする
	 * @param fileName
	 * @param fileContent
     */
	public void appendToSDFile(String fileName, String fileContent) {
		// Opens in append mode, creating the file if needed, with no SDK check.
		try (FileWriter fw = new FileWriter(PATH_NAME + fileName, true)) {
			fw.write(fileContent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ファイルを削除する
	 * @param fileName
     */
	public boolean deleteSDFile(String fileName) {
		File file = new File(PATH_NAME + fileName);
		// Returns false for a missing path or a directory, otherwise the result of delete.
		if (!file.exists() || file.isDirectory())
			return false;

		return file.delete();
	}

	/**
	 * The context passed on the first call is the one the shared instance keeps.
	 */
	public static synchronized ReadWriteSD getInstance(Context context) {
		if (instance == null) {
			instance = new ReadWriteSD(context);
		}

		return instance;
	}

	/**
	 * ファイルをすべて削除する
     */
	public void deleteAllFile() {
		if (Build.VERSION.SDK_INT < 29) {
			// Deletes only the direct entries of the directory; listFiles gives null when it is
			// missing, so nothing happens then.
			File pathFile = new File(PATH_NAME);
			File[] files = pathFile.listFiles();
			if (files != null)
				for (File singleFile : files)
					singleFile.delete();
		} else {
			SharedPreferences preferences = context.getSharedPreferences(TAG,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// clear removes every key in this preferences file.
			editor.clear().commit();
		}
	}
}
