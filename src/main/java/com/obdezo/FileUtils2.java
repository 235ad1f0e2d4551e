/*
 * Static helpers for Android file storage: creating files and directories, writing text or streams
 * to disk, reading text, lines and bytes back, copying assets, deleting files and trees,
 * unzipping, and splitting path strings. The class holds no mutable state, and each method works
 * on the paths and streams it is given. Many writers first call ensureParentDirectory, which
 * relies on getParentPath, and then release their streams through closeQuietly, which turns a
 * failed close into a RuntimeException. Failures are reported in three different ways depending on
 * the method: a false result, a null result, or an IOException wrapped in a RuntimeException. The
 * single-file and recursive delete helpers first rename the target to its own path plus the
 * current milliseconds and then delete the renamed entry.
 */
package com.obdezo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件读写、复制、删除等工具方法
 */
public class FileUtils2 {
	public final static String EMPTY = "";

	public static String getDownloadPath(String file) {
		// Stays null below API level 8 because the public Downloads directory is only queried from
		// that level on.
		String downloadPath = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			// 公共下载目录
			downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
		}
		if (!StringUtils2.isEmpty(downloadPath)) {
			File dir = new File(downloadPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}

		// The file argument is appended with no separator added, so "/a.apk" gives
		// "<downloads>/a.apk" while "a.apk" gives "<downloads>a.apk".
		return downloadPath + file;
	}

	/**
	 * 递归删除目录下的所有文件及子目录下所有文件
	 *
	 * @param file
	 * 		要删除的根目录
	 */
	public static void deleteRecursive(File file) {
		if (file != null) {
			// Renaming first frees the original name at once. If the rename fails, the method
			// keeps working on the original path.
			File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
			if (file.renameTo(to)) {
				file = to;
			}

			// Entries that are neither a directory nor a regular file are left alone, and each
			// delete() result is ignored, so the method gives no sign of partial failure.
			if (file.isDirectory()) {
				File files[] = file.listFiles();
				if ((files != null) && (files.length > 0)) {
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							deleteRecursive(files[i]);
						} else if (files[i].isFile()) {
							files[i].delete();
						}
					}
				}
				// Runs after the children are removed because File.delete() only removes empty
				// directories.
				file.delete();
			} else if (file.isFile()) {
				file.delete();
			}
		}
	}

	public static File createFile(String fileUrl) throws IOException {
		File file = new File(fileUrl);

		// A path that already exists as a directory is left as a directory. Any other path is
		// treated as a file whose parent directories are created first.
		if (file.isDirectory()) {
			file.mkdirs();
		} else {
			String parentPath = file.getParent();
			// For a bare name such as "a.txt", getParent() returns null, and new File((String)
			// null) throws NullPointerException.
			File parentFile = new File(parentPath);
			if (!parentFile.exists()) {
				if (parentFile.mkdirs()) {
					file.createNewFile();
				}
			}
			// Covers the case where the parent already existed, or where mkdirs failed and the
			// file was not yet created.
			if (!file.exists()) {
				file.createNewFile();
			}
		}

		return file;
	}

	// 复制asset中的文件
	public static boolean copyAssetFile(Context context, String newFileName, String asset) {
		InputStream stream = null;
		OutputStream os = null;
		try {
			// Any exception, including a missing asset or an unwritable target, is caught below
			// and turns into a false result. The finally block still closes whichever streams were
			// opened.
			stream = context.getAssets().open(asset);
			os = new FileOutputStream(newFileName);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = stream.read(buffer)) != -1) {
				os.write(buffer, 0, read);
			}
			// The finally block closes both streams before this true reaches the caller.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	/**
	 * 保存流到文件
	 *
	 * @param url
	 * 		文件路径
	 * @param stream
	 * 		流
	 * @return 保存成功返回true，否则返回false
	 */
	public static boolean saveStream(String url, InputStream stream) {
		IOException ioException = null;
		FileNotFoundException fileEx = null;
		OutputStream buffer = null;
		// FileNotFoundException is caught before IOException because it is a subclass. Each one is
		// rethrown with its own message after both streams are closed.
		try {
			buffer = new FileOutputStream(new File(url));
			IoUtils.copyStream(stream, buffer);
		} catch (FileNotFoundException e){
			fileEx = e;
		}  catch (IOException e) {
			ioException = e;
		} finally {
			// The caller's input stream is closed here too, so it cannot be reused after this
			// call.
			IoUtils.closeQuietly(stream);
			IoUtils.closeQuietly(buffer);
		}

		if (fileEx != null) {
			throw new RuntimeException("FileNotFoundException occurred. ", fileEx);
		}

		if (ioException != null) {
			throw new RuntimeException("IOException occurred. ", ioException);
		}

		// True is the only value returned; every failure ends in an exception instead.
		return true;
	}

	/**
	 * 保存字符串到file中，写入失败时删除该文件
	 *
	 * @param str
	 * 		要写入的字符串
	 * @param file
	 * 		待写入的文件
	 * @return 是否写入成功
	 */
	public static boolean writeStringToFile(String str, File file) {
		boolean result = false;
		// A null file or null text returns false without touching the disk.
		if (file != null && str != null) {
			BufferedWriter writer = null;
			try {
				writer = new BufferedWriter(new FileWriter(file));
				writer.write(str);
				writer.flush();
				result = true;
			} catch (IOException e) {
				// A failed write removes the partly written file, so the caller never finds
				// truncated content.
				deleteFileSafely(file);
			} finally {
				if (writer != null) {
					try {
						writer.flush();
						writer.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return result;
	}

	/**
	 * 删除文件
	 *
	 * @param file
	 * 		文件或者文件夹
	 * @return 重命名成功后删除返回true，否则返回false
	 */
	public static boolean deleteQuietly(File file) {
		// Works the same way as deleteFileSafely. It returns true whenever the rename succeeded,
		// even if the following delete() fails, for example on a non-empty directory.
		if (file != null && file.exists()) {
			File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
			if (file.renameTo(to)) {
				to.delete();
				return true;
			}
			file.delete();
		}
		return false;
	}

	/**
	 * 写入文件
	 *
	 * @param file
	 * 		文件的完整路径
	 * @param fileString
	 * 		写入文件的文件字符
	 * @return 写入成功返回true，否则返回false
	 */
	public static boolean writeUtf8(File file, String fileString) {
		// Empty text, as judged by StringUtils2.isEmpty, returns false and leaves any existing
		// file unchanged.
		if (StringUtils2.isEmpty(fileString)) {
			return false;
		}

		boolean result = false;
		BufferedWriter writer = null;
		try {
			// Its result is ignored, so a parent that cannot be created shows up as a
			// FileNotFoundException from the stream constructor, which is caught below.
			ensureParentDirectory(file.getPath());
			// Opened with append=false, so any previous content is replaced. The text is encoded
			// as UTF-8, not the platform default.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8"));
			writer.write(fileString);
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Only IOException is caught above, so a failure while closing leaves this method as a
			// RuntimeException thrown by closeQuietly.
			closeQuietly(writer);
		}

		return result;
	}

	public static boolean saveStreamWithMode(String path, InputStream inputStream, boolean append) {
		// A null path is passed on as a null File rather than rejected here.
		File file = (path != null ? new File(path) : null);
		return saveStreamToFile(file, inputStream, append);
	}

	public static boolean saveStreamToFile(File file, InputStream inputStream, boolean append) {
		FileNotFoundException fileEx = null;
		IOException ioEx = null;

		OutputStream output = null;
		try {
			// Parent directories are created first so that the FileOutputStream constructor below
			// does not fail on a missing folder.
			ensureParentDirectory(file.getAbsolutePath());
			output = new FileOutputStream(file, append);

			// 读取inputStream写入文件中
			byte buffer[] = new byte[1024];
			int size;
			while ((size = inputStream.read(buffer)) != -1) {
				output.write(buffer, 0, size);
			}
			output.flush();
			// The finally block runs before this true is returned. If closing either stream fails
			// there, closeQuietly's RuntimeException replaces the true.
			return true;
		} catch (FileNotFoundException e) {
			fileEx = e;
		} catch (IOException e) {
			ioEx = e;
		} finally {
			closeQuietly(output);
			closeQuietly(inputStream);
		}

		// FileNotFoundException and other IOExceptions are rethrown with different messages, so
		// callers can tell a path that cannot be opened from a failed copy.
		if (fileEx != null) {
			throw new RuntimeException("FileNotFoundException occurred. ", fileEx);
		}

		if (ioEx != null) {
			throw new RuntimeException("IOException occurred. ", ioEx);
		}

		return false;
	}

	/**
	 * 读取文件内的内容
	 *
	 * @param file
	 * 		要读取的文件
	 * @return 读到的文件内容
	 */
	public static String readFileToString(File file) {
		String result = null;
		FileInputStream fileInput = null;
		ByteArrayOutputStream output = null;
		try {
			// Any read failure, including a missing file, is swallowed, and the method returns
			// null.
			fileInput = new FileInputStream(file);
			output = new ByteArrayOutputStream();

			IoUtils.copyStream(fileInput, output);
			// Decodes with the platform default charset, so files in another encoding may decode
			// differently than expected.
			result = output.toString();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			IoUtils.closeQuietly(fileInput);
			IoUtils.closeQuietly(output);
		}
		return result;
	}

	/**
	 * 删除文件，可以是单个文件或文件夹
	 * 注意：不删除文件夹下面的文件
	 *
	 * @param file
	 * 		待删除的文件
	 * @return 重命名成功后删除返回true,否则返回false
	 */
	public static boolean deleteFileSafely(File file) {
		if (file != null && file.exists()) {
			File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
			// The rename is what decides the return value. On a non-empty directory the delete
			// then fails, yet the method still returns true and the renamed directory remains.
			if (file.renameTo(to)) {
				to.delete();
				return true;
			} else {
				// When the rename fails, a plain delete is tried, but the method still returns
				// false whatever that delete does.
				file.delete();
			}
		}
		return false;
	}

	/**
	 * 删除目录(文件夹)以及目录下的文件
	 *
	 * @param file
	 * 		文件或目录
	 * @param deleteSelf
	 * 		是否删除当前目录，false则只删除子目录，true则删除当前目录
	 * @return 删除完的结果，true删除成功，false失败
	 */
	public static boolean deleteTree(File file, boolean deleteSelf) {
		// Starts as true, so a null or missing file, or deleteSelf=false, reports success.
		boolean result = true;
		if (file != null && file.exists()) {
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				if (children != null) {
					for (File child : children) {
						// Children are always deleted, along with their own contents. Their
						// results are ignored, so only the final delete of the starting file
						// affects the returned value.
						deleteTree(child, true);
					}
				}
			}
			if (deleteSelf) {
				result = file.delete();
			}
		}
		return result;
	}

	/**
	 * 获取不带后缀名的文件名
	 * 注意：带扩展名的格式为xxx.jpg这样的
	 * @param filePath 文件路径
	 * @return 获取不带后缀名的文件名
	 */
	public static String getFileNameWithoutExtension(String filePath){
		if (StringUtils2.isEmpty(filePath)) {
			return null;
		}
		// Splits on "/" only. For example, "/a/b.tar.gz" gives filename "b.tar.gz", and the last
		// dot then gives "b.tar". A name with no dot, such as "/a/b", is returned whole as "b".
		int start = filePath.lastIndexOf("/");
		start = (start > -1) ? start : -1;
		String filename = filePath.substring(start + 1, filePath.length());
		int end = filename.lastIndexOf(".");
		return (end > -1) ? filename.substring(0, end) : filename;
	}

	/**
	 * 在给定的路径下创建文件夹
	 * @param path String 文件路径
	 */
	public static void createDirectory(String path){
		// mkdirs creates every missing level. Its result is not checked, so a failure goes
		// unreported.
		if (!StringUtils2.isEmpty(path)) {
			File file = new File(path);
			file.mkdirs();
		}
	}

	/**
	 * 文件不存在时创建文件
	 * @param fileName 文件完整路径
	 */
	public static void createFileIfMissing(File fileName){
		if(!fileName.exists()){
			try {
				//文件上级目录不存在就创建目录
				File folder = new File(fileName.getParent());
				if(!folder.exists()){
					folder.mkdirs();
				}
				//创建文件
				fileName.createNewFile();
			} catch (IOException e) {

			}
		}
	}

	/**
	 * copy file from assets
	 * @param context Context
	 * @param assetsName String asset名称
	 * @param path String 生成文件路径
	 * @param name String 生成文件名
	 * @return 复制成功返回true，否则返回false
	 */
	public static boolean copyAssetToDirectory(Context context, String assetsName,
			String path, String name) {
		InputStream is = null;
		BufferedOutputStream bos = null;
		boolean result = false;
		try {
			is = context.getAssets().open(assetsName);
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The target path is built by joining path and name with the platform separator, so
			// name must not start with one itself.
			File file = new File(path + File.separator + name);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			int byteread = 0;
			byte[] buffer = new byte[256];
			// Stops on any result that is not positive. Because the buffer is never empty, read
			// only returns a non-positive value at end of stream (-1).
			while ((byteread = is.read(buffer)) > 0) {
				bos.write(buffer, 0, byteread);
			}
			bos.flush();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Closing the buffered stream also closes the FileOutputStream it wraps, so fos needs
			// no close of its own.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * 读取文本文件中的内容
	 *
	 * @param strFilePath
	 * 		文件路径
	 * @param code
	 * 		文件编码格式
	 * @return 文件内容
	 */
	public static StringBuilder readTextFile(String strFilePath,String code) {
		BufferedReader reader = null;
		File file = new File(strFilePath);
		// 如果path是传递过来的参数，可以做一个非目录的判断
		StringBuilder fileContent = new StringBuilder("");
		// The null test can never be true here, because file was just constructed. Only the isFile
		// check decides whether null is returned for a missing path or a directory.
		if (file == null || !file.isFile()) {
			fileContent = null;
		} else {
			IOException ioException = null;
			try {
				// An unsupported charset name fails here with UnsupportedEncodingException. That
				// is an IOException, so it is rethrown as a RuntimeException below.
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), code));
				String text;
				while ((text = reader.readLine()) != null) {
					// A separator is added only once something has been appended. Leading empty
					// lines therefore vanish: lines "", "a" give "a". Later empty lines survive:
					// "a", "", "b" give "a\r\n\r\nb".
					if (!fileContent.toString().equals("")) {
						fileContent.append("\r\n");
					}
					fileContent.append(text);
				}
			} catch (IOException e) {
				ioException = e;
			} finally {
				closeQuietly(reader);
			}

			if (ioException != null) {
				throw new RuntimeException("IOException occurred. ", ioException);
			}
		}
		return fileContent;
	}

	/**
	 * 把指定文本内容写入到指定文件中
	 *
	 * @param fileFullName
	 * 		要写入内容的文件的全名（含路径）
	 * @param context
	 * 		要写入的文本内容
	 * @param append
	 * 		是否追加写入
	 * @return 是否写入文本内容成功
	 */
	public static boolean writeText(String fileFullName, String context,
			boolean append) {
		// Empty text returns false before any directory or file is created.
		if (StringUtils2.isEmpty(context)) {
			return false;
		}
		IOException ioException = null;
		FileWriter writer = null;
		try {
			ensureParentDirectory(fileFullName);
			// FileWriter uses the platform default charset, unlike writeUtf8.
			writer = new FileWriter(fileFullName, append);
			writer.write(context);
			// The writer is closed, and therefore flushed, in the finally block before true is
			// returned.
			return true;
		} catch (IOException ex) {
			ioException = ex;
		} finally {
			closeQuietly(writer);
		}

		if (ioException != null) {
			throw new RuntimeException("IOException occurred. ", ioException);
		}

		return false;
	}

	/**
	 * 把指定文本内容写入到指定文件中
	 *
	 * @param fileFullName
	 * 		要写入内容的文件的全名（含路径）
	 * @param list
	 * 		要写入的文本内容
	 * @param append
	 * 		是否追加写入
	 * @return 是否写入文本内容成功
	 */
	public static boolean writeLines(String fileFullName, List<String> list,
			boolean append) {
		// A null or empty list returns false without creating the file.
		if (list == null || list.size() == 0) {
			return false;
		}
		boolean result = false;
		IOException ioException = null;
		FileWriter writer = null;
		try {
			ensureParentDirectory(fileFullName);
			writer = new FileWriter(fileFullName, append);
			int index = 0;
			for (String context : list) {
				// The separator goes between lines only, with none at the end: ["a", "b"] becomes
				// "a\r\nb". When appending, the first line is joined directly onto the file's
				// existing last line.
				if (index++ > 0) {
					writer.write("\r\n");
				}
				writer.write(context);
			}
			result = true;
		} catch (IOException ex) {
			ioException = ex;
		} finally {
			closeQuietly(writer);
		}

		if (ioException != null) {
			throw new RuntimeException("IOException occurred. ", ioException);
		}

		return result;
	}

	/**
	 * 把指定文本内容覆盖到指定文件中
	 *
	 * @param fileFullName
	 * 		要写入内容的文件的全名（含路径）
	 * @param context
	 * 		要写入的文本内容
	 * @return 是否写入文本内容成功
	 */
	public static boolean overwriteText(String fileFullName, String context) {
		// Because it delegates to writeText, empty text returns false and leaves the existing file
		// untouched instead of emptying it.
		return writeText(fileFullName, context, false);
	}

	/**
	 * 复制文件从fromFile 到 destFile
	 *
	 * @param fromFile
	 * 		要复制的文件
	 * @param destFile
	 * 		目标文件
	 * @return 复制是否成功
	 */
	public static boolean copyFile(String fromFile, String destFile) {
		FileInputStream fileInputStream = null;
		try {
			// A missing source is rethrown at once as a RuntimeException. The opened stream is
			// then owned by saveStream, which closes it.
			fileInputStream = new FileInputStream(fromFile);
		} catch (FileNotFoundException e) {
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		}

		return saveStream(destFile, fileInputStream);
	}
	
	/**
	 * 保存bitmap到文件
	 *
	 * @param path String 文件路径
	 * @param bm Bitmap
	 */
	public static void saveBitmap(String path, Bitmap bm) {
		if (!StringUtils2.isEmpty(path) && bm != null) {
			FileOutputStream fos = null;
			try {
				File myCaptureFile = new File(path);
				// Parent directories are not created, so a missing folder surfaces as an
				// IOException that is printed and otherwise ignored.
				myCaptureFile.createNewFile();
				fos = new FileOutputStream(myCaptureFile);
				// Always writes JPEG at quality 80, whatever extension the path has.
				bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取给定url的扩展名
	 * 
	 * @param url
	 * 		为要获取扩展名的url
	 * @return url的扩展名
	 */
	public static String getExtension(String url) {
		// MimeTypeMap takes the text after the last dot of the final path segment, ignoring any
		// query or fragment. Encoding the path first lets names with characters such as spaces
		// still yield an extension.
		return MimeTypeMap.getFileExtensionFromUrl(StringUtils2.urlEncodePath(url));
	}
	
	/**
	 * 获取文件夹大小
	 *
	 * @param dir
	 * 		文件/目录
	 * @return 返回文件的大小，目录递归获取其大小
	 */
	public static long getFolderSize(File dir) {
		long size = 0;
		if (dir != null && dir.exists()) {
			// A plain file contributes its own length. A directory contributes the summed lengths
			// of all files below it, and directory entries themselves add nothing.
			if (dir.isFile()) {
				size = dir.length();
			} else {
				File[] files = dir.listFiles();
				// listFiles returns null for an unreadable directory, which then counts as 0.
				if (files != null && files.length >= 1) {
					for (File file : files) {
						if (file.isDirectory()) {
							size += getFolderSize(file);
						} else {
							size += file.length();
						}
					}
				}
			}
		}
		return size;
	}
	
	/**
	 * 从流中读取byte数据
	 * 
	 * @param inStream
	 *            要读取的输入流
	 * @return 返回byte数组，读取失败返回null
	 */
	public static byte[] readStreamBytes(InputStream inStream) {
		byte[] btData = null;
		
		try{		
			ByteArrayOutputStream bops = new ByteArrayOutputStream();
			int data;			
			// Reads one byte per call until end of stream, so the cost grows with each byte unless
			// the stream buffers internally. The stream is not closed here, and remains the
			// caller's to close.
			while((data=inStream.read()) != -1){
				bops.write(data);
			}	
			btData = bops.toByteArray();    
			bops.close();	
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception yields null rather than a partial array.
			btData = null;
		}
		
		return btData;
	}
		
	/**
	 * 读取文件的内容
	 *
	 * @param strFilePath
	 * 		文件路径
	 * @param code String 文件编码格式
	 * @return 文件内容列表
	 */
	public static List<String> readLines(String strFilePath,String code) {
		BufferedReader reader = null;
		File file = new File(strFilePath);
		List<String> fileContent = new ArrayList<String>();
		// 如果path是传递过来的参数，可以做一个非目录的判断
		if (file == null || !file.isFile()) {
			fileContent = null;
		} else {
			IOException ioException = null;
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), code));
				String text;
				while ((text = reader.readLine()) != null) {
					// Lines are stored without their terminators, so "\r\n" and "\n" endings both
					// give the same entries.
					fileContent.add(text);
				}
			} catch (IOException e) {
				ioException = e;
			} finally {
				closeQuietly(reader);
			}

			if (ioException != null) {
				throw new RuntimeException("IOException occurred. ", ioException);
			}
		}

		return fileContent;
	}
	
	/**
	 * get file name,include ext
	 * @param filePath
	 * @return String 文件名，无路径
	 */
	public static String getFileName(String filePath){
		String fileName = filePath;
		if(!StringUtils2.isEmpty(filePath)){
			int indexQuestionMark = filePath.lastIndexOf("");
			int indexSeperTor = filePath.lastIndexOf(File.separator);
			if(indexSeperTor==-1){
				if(indexQuestionMark!=-1){
					fileName = filePath.substring(0, indexQuestionMark);
				}
			}else{
				if(indexQuestionMark==-1){
					fileName = filePath.substring(indexSeperTor+1);
				}else{
					// The name is the text between the last separator and the computed end index
					// when that index lies after the separator. Otherwise it is everything after
					// the separator.
					if(indexSeperTor<indexQuestionMark){
						fileName = filePath.substring(indexSeperTor+1,indexQuestionMark);
					}else{
						fileName = filePath.substring(indexSeperTor+1);
					}
				}
				
			}
		}
		return fileName;
	}
	
	/**
	 * get file name,include ext
	 * @param filePath
	 * @return String 不带路径的文件名 
	 */
	public static String getFileNameWithExtension(String filePath){
		String fileName = filePath;
		if(!StringUtils2.isEmpty(filePath)){
			int indexSeperator = filePath.lastIndexOf(File.separator);
			// File.separator is "/" on Android, so "/a/b.txt" gives "b.txt". A path with no
			// separator, and a null or empty path, is returned unchanged.
			if(indexSeperator!=-1){
				fileName = filePath.substring(indexSeperator+1);
			}
		}
		return fileName;
	}
	
	/**
	 * get file parent path
	 * @param path String 带文件路径
	 * @return String 返回父文件
	 */
	public static String getParentPath(String path){
		String parentPath = path;
		if(!StringUtils2.isEmpty(path)){
			int index = path.lastIndexOf(File.separator);
			// "b.txt" has no separator and gives "", and "/a/b.txt" gives "/a". A separator at
			// index 0, as in "/b", also gives "" because substring(0, 0) is empty.
			if(index==-1){
				parentPath = "";
			}else{
				parentPath = path.substring(0,index);
			}
		}
		return parentPath;
	}

	/**
	 * Close a <code>Closeable</code> if it is not null.
	 * <p>
	 * An {@link IOException} thrown while closing is rethrown wrapped in a {@link RuntimeException}.
	 *
	 * @param closeable
	 * 		the object to close, may be null
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				throw new RuntimeException("IOException occurred. ", e);
			}
		}
	}

	/**
	 * Make sure the parent directory of given file exists. If the parent not exists, then create it.
	 * @param path The file to be operate.
	 * @return Whether the operation succeeded.
	 */
	public static boolean ensureParentDirectory(String path){
		String dir = getParentPath(path);

		// Returns false for paths such as "b.txt" or "/b" whose parent string is empty, so callers
		// that ignore the result just continue.
		if(StringUtils2.isEmpty(dir)) {
			return false;
		}

		File file = new File(dir);
		if(file.exists() && file.isDirectory()){
			return true;
		}
		// mkdirs returns false if the path already exists as a plain file, or if any level cannot
		// be created.
		return file.mkdirs();
	}

	/**
	 * 解压zip到目录下，缺少的上级目录会被创建；落在目录之外的条目跳过
	 * @param zipPath zip文件路径
	 * @param destDir 解压目录
	 * @return 解压成功返回true，否则返回false
	 */
	public static boolean unZip(String zipPath, String destDir) {
		ZipInputStream zis = null;
		try {
			// The trailing separator keeps a sibling such as "/data/out2" from matching the prefix
			// "/data/out".
			String destPath = new File(destDir).getCanonicalPath() + File.separator;
			zis = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(destDir, entry.getName());
				// Entries whose canonical path falls outside the destination, such as "../x", are
				// skipped. An entry that resolves to the destination itself also lacks the
				// trailing separator, so it is skipped as well.
				if (!out.getCanonicalPath().startsWith(destPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// The parent is never null here, because out lies under destDir and has passed the
				// prefix check.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int read;
					// ZipInputStream.read returns -1 at the end of the current entry, so this loop
					// copies exactly one entry before getNextEntry moves on.
					while ((read = zis.read(buffer)) != -1) {
						os.write(buffer, 0, read);
					}
				} finally {
					os.close();
				}
			}
			// True means every entry was processed. On an IOException, files already extracted
			// stay on disk and the method returns false.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			IoUtils.closeQuietly(zis);
		}
	}

	/**
	 * 读取assets下的文本文件（UTF-8）
	 * @return 文件内容，读取失败返回null
	 */
	public static String loadAssetDataForGson(Context context, String assetName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(assetName);
			// Decodes as UTF-8 regardless of the platform default. The asset stream is closed in
			// the finally block because readStreamBytes leaves it open.
			return new String(readStreamBytes(is), "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			IoUtils.closeQuietly(is);
		}
	}
}
