package com.dalneto.SudokuInfinity.Utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/* 파일 입출력 관련 클래스 */
public class FileIO {
	/*
	 * isFile(String) :: 파일 유무 검사
	 * @param file			: 대상 파일
	 * @return				: 파일 유무
	 */
	public static boolean isFile(String file) {
		File mFile = new File(file);
		// Also true for a directory.
		return mFile.exists();
	}
	
	/*
	 * isDirectory(String) :: 폴더 유무 검사
	 * @param dir			: 대상 폴더
	 * @return				: 폴더 유무
	 */
	public static boolean isDirectory(String dir) {
		File mFolder = new File(dir);
		return mFolder.isDirectory();
	}
	
	/*
	 * mkDir(String) :: 폴더 생성
	 * @param path			: 대상 폴더
	 * @return				: 작업 결과
	 */
	public static boolean mkDir(String path) {
		// Unlike the other methods, the path is taken relative to the external storage root.
		// mkdirs() returns false if the folder already exists.
		File mFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), path);
		return mFile.mkdirs();
	}
	
	/*
	 * getLastModified(String) :: 파일 최종 수정 시각
	 * @param file			: 대상 파일
	 * @return				: 파일 최종 수정 시각
	 */
	public static Date getLastModified(String file) {
		File mFile = new File(file);
		// Returns null when the file does not exist.
		return mFile.exists() ? new Date(mFile.lastModified()) : null;
	}
	
	/*
	 * getFilenames(String) :: 대상 폴더안에 지정한 확장자를 가지는 파일들 가져오기
	 * @param path			: 대상 폴더
	 * @param ext			: 대상 파일 확장자
	 * @return				: 파일 이름들
	 */
	public static String[] getFilenames(String path, final String ext) {
		String[] strFiles;
		List<String> mFiles = new ArrayList<String>();
		File mFolder = new File(path);
		boolean bInsert;
		
		if(mFolder.isDirectory()) {
			strFiles = mFolder.list(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String name) {
							return name.endsWith("." + ext);
						}
					});
			
			/* sort by ascending */
			for(int i=0; i<strFiles.length; i++) {
				bInsert = false;
				for(int j=0; j<mFiles.size(); j++) {
					if(mFiles.get(j).compareToIgnoreCase(strFiles[i]) >= 0) {
						mFiles.add(j, strFiles[i]);
						bInsert = true;
						break;
					}
				}
				
				if(!bInsert)
					mFiles.add(strFiles[i]);
			}
			
			return mFiles.toArray(new String[mFiles.size()]);
		}
		else {
			// Returns null, not an empty array, when path is not a directory. A folder with no
			// matches gives an empty array.
			return null;
		}
	}
	
	/*
	 * copy(String, String) :: 파일 복사
	 * @param oldFile		: 원본 파일
	 * @param newFile		: 새로운 파일
	 * @return				: 복사 성공 여부
	 */
	public static boolean copy(String oldFile, String newFile) throws IOException {
		boolean bRtn = false;
		FileInputStream mIn = null;
		FileOutputStream mOut = null;
		byte[] bBuffer = new byte[1024];	/* 버퍼 */
		int nRead;
		
		// A missing source returns false without throwing, and newFile is not created.
		if(isFile(oldFile)) {
			try {
				mIn = new FileInputStream(oldFile);
				mOut = new FileOutputStream(newFile);
				
				// Only nRead bytes are written, because the last chunk is usually shorter than
				// 1024.
				while((nRead = mIn.read(bBuffer)) != -1) {
					mOut.write(bBuffer, 0, nRead);
				}
				bRtn = true;
			}
			catch (IOException e) { throw e; }
			finally {
				if(mIn != null)
					mIn.close();
				if(mOut != null)
					mOut.close();
			}
		}
		
		return bRtn;
	}
	
	/*
	 * write(String, String) :: 파일에 내용을 씀
	 * @param file			: 대상 파일
	 * @param content		: 텍스트 데이터
	 */
	public static void write(String file, String content) throws IOException {
		// Creates the file or truncates an existing one.
		FileOutputStream mOut = new FileOutputStream(file);
		
		try {
			// getBytes() uses the platform default charset. On Android that is UTF-8, which
			// matches the decoding in read().
			mOut.write(content.getBytes());
		}
		catch (IOException e) { throw e; }
		finally {
			if(mOut != null)
				mOut.close();
		}
	}
	
	/*
	 * read(String) :: 파일의 내용을 읽어옴
	 * @param file			: 대상 파일
	 * @return				: 텍스트 데이터
	 */
	public static String read(String file) throws IOException {
		StringBuffer mContent = new StringBuffer();
        char[] cBuffer = new char[1024];
        FileInputStream mFile = new FileInputStream(file);
        InputStreamReader mReader = new InputStreamReader(mFile, "UTF8");
        int nRead;
        
		try {
			while((nRead = mReader.read(cBuffer)) != -1) {
				mContent.append(cBuffer, 0, nRead);
			}
		}
		catch (IOException e) { throw e; }
		finally {
			if(mReader != null)
				mReader.close();
			if(mFile != null)
				mFile.close();
		}
		
		return mContent.toString();
	}
	
	/*
	 * delete(String) :: 파일 삭제
	 * @param file			: 대상 파일
	 * @return				: 작업 결과
	 */
	public static boolean delete(String file) {
		File mFile = new File(file);
		// Returns false for a directory or a missing path, without deleting anything.
		return mFile.isFile() ? mFile.delete() : false;
	}
}
