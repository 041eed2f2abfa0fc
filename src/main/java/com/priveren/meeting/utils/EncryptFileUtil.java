/*
 * Turns files or streams into XOR-scrambled copies through composeByte and the shared static key.
 * Methods that take a key store it in that field before writing. The keyless ones
 * (EncryptTempFile, the two-argument EncryptFile and direct composeByte calls) use whatever key
 * was stored last, so call order decides the key. The writers differ in which bytes they change:
 * the first byte of every 1024-byte read, the whole first read of 1024 or 200 bytes, or every
 * byte. Each writer is synchronized on the class, so no two writers run at once.
 */
package com.priveren.meeting.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
* 类描述：加密文件
*/
public class EncryptFileUtil {
    /**
     * Starts with a fixed value and is overwritten by every method that takes a key argument;
     * nothing resets it afterwards.
     */
    private static String key = "YOUR_FILE_KEY";

    /**
     * 加密字节数
     * @param bytes  要加密的字节
     * @return byte[]
     */
    public static byte[] composeByte(byte[] bytes){
        // XORs each byte with the key character at its index modulo the key length, restarting
        // from the key's first character on every call; with key "ab" and three bytes the masks
        // are a, b, a. Applying it twice with one key returns the input.
        byte[] result = new byte[bytes.length];
        int n =0;
        for(int i=0;i<bytes.length;i++){
            if(n == key.length()){
                n = 0;
            }
            result[i] = (byte) ((byte)key.charAt(n) ^ bytes[i]);
            n++;
        }
        return result;
    }

    /**
     * 生成加密文件
     * @param srcfilePath 被加密的文件绝对路径
     * @param destfilePath 加密后存放的文件路径
     * @param key 加密密钥
     * @return boolean
     */
    public static synchronized boolean newEncryptFile(String srcfilePath, String destfilePath, String key){
        long startTime=System.currentTimeMillis();
        // Stored for this call and for every later keyless call.
        EncryptFileUtil.key=key;
        try {
            InputStream is = new FileInputStream(srcfilePath);//文件输入流
            OutputStream os = new FileOutputStream(destfilePath);//文件输出流
            byte[] buff = new byte[1024];
            int len = is.read(buff);
            byte[] buffChild = new byte[1];
            while(len!=-1) {
                // Same scheme as EncryptFileNewUtil: only the first byte of each read is XORed,
                // with the key's first character, and a one-byte read is copied unchanged.
                if(len > 1){
                    byte[] temp = new byte[len-1];
                    System.arraycopy(buff, 0, buffChild, 0, 1);
                    os.write(composeByte(buffChild));

                    System.arraycopy(buff, 1, temp, 0, temp.length);
                    os.write(temp);

                }else{
                    byte[] temp = new byte[len];
                    System.arraycopy(buff, 0, temp, 0, temp.length);
                    os.write(temp);
                }
                len = is.read(buff);

            }

            is.close(); os.close();

            long endTime=System.currentTimeMillis();
            System.out.println(endTime-startTime);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 生成加密文件
     * @param srcFile 被加密的文件
     * @return File
     */
    public static synchronized File EncryptTempFile(File srcFile){
        File file;
        long startTime=System.currentTimeMillis();
        String path;
        OutputStream os ;
        try {
            // Output always goes to the source path plus .pdf, so /a/b.doc is written to
            // /a/b.doc.pdf and /a/b.pdf to /a/b.pdf.pdf, using the last stored key.
            path = srcFile.getAbsolutePath()+".pdf";
            file = new File(path);
            if(!file.exists()){//判断文件是否存在
                file.createNewFile();
            }

            InputStream is = new FileInputStream(srcFile);//文件输入流
            os = new FileOutputStream(file);//文件输出流
            byte[] buff = new byte[1024];
            int len = is.read(buff);
            byte[] buffChild = new byte[1];
            while(len!=-1) {
                if(len > 1){
                    byte[] temp = new byte[len-1];
                    System.arraycopy(buff, 0, buffChild, 0, 1);
                    os.write(composeByte(buffChild));

                    System.arraycopy(buff, 1, temp, 0, temp.length);
                    os.write(temp);

                }else{
                    byte[] temp = new byte[len];
                    System.arraycopy(buff, 0, temp, 0, temp.length);
                    os.write(temp);
                }
                len = is.read(buff);

            }

            is.close(); os.close();

            long endTime=System.currentTimeMillis();
            System.out.println("耗时："+(endTime-startTime)+"ms");

            return file;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成加密文件
     * @param srcFile 被加密的文件
     * @param suffix 加密文件后缀
     * @return File
     */
    public static synchronized File EncryptTempFile(File srcFile, String suffix){
        File file;
        long startTime=System.currentTimeMillis();
        String path;
        OutputStream os ;
        try {
            // With suffix "enc", /a/b.doc is written to /a/b.doc.enc; a null suffix gives
            // /a/b.doc.null through string concatenation.
            path = srcFile.getAbsolutePath()+"."+suffix;
            file = new File(path);
            if(!file.exists()){//判断文件是否存在
                file.createNewFile();
            }

            InputStream is = new FileInputStream(srcFile);//文件输入流
            os = new FileOutputStream(file);//文件输出流
            byte[] buff = new byte[1024];
            int len = is.read(buff);
            byte[] buffChild = new byte[1];
            while(len!=-1) {
                if(len > 1){
                    byte[] temp = new byte[len-1];
                    System.arraycopy(buff, 0, buffChild, 0, 1);
                    os.write(composeByte(buffChild));

                    System.arraycopy(buff, 1, temp, 0, temp.length);
                    os.write(temp);

                }else{
                    byte[] temp = new byte[len];
                    System.arraycopy(buff, 0, temp, 0, temp.length);
                    os.write(temp);
                }
                len = is.read(buff);

            }

            is.close(); os.close();

            long endTime=System.currentTimeMillis();
            System.out.println("耗时："+(endTime-startTime)+"ms");

            return file;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 生成加密文件（只加密第一块）
     * @param srcfilePath 被加密的文件绝对路径
     * @param destfilePath 加密后存放的文件路径
     * @return boolean
     */
    public static synchronized boolean EncryptFile(String srcfilePath, String destfilePath){
        long startTime=System.currentTimeMillis();
        try {
            InputStream is = new FileInputStream(srcfilePath);//文件输入流
            OutputStream os = new FileOutputStream(destfilePath);//文件输出流
            byte[] b = new byte[1024];

            int len = is.read(b);

            // Only the first read, up to 1024 bytes, is XORed with the cycling key, and everything
            // after it is copied. Undoing it needs this same method and key, because the
            // three-argument EncryptFile only touches the first 200 bytes.
            boolean isFirst = true;

            while(len!=-1) {
                byte[] tmp = new byte[len];
                System.arraycopy(b, 0, tmp, 0, len);

                if(isFirst){
                    os.write(composeByte(tmp));
                    isFirst = false;
                }else{
                    os.write(tmp);
                }
                len = is.read(b);
            }
            long endTime=System.currentTimeMillis();
            System.out.println("耗时："+(endTime-startTime)+"ms");
            is.close(); os.close();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 直接生成加密文件（流）例如docx类的文件（用于其他文档类似格式文件）
     * @param inputStream 输入流
     * @param filepath 写入文件路径名称
     * @param key 加密密钥
     * @return boolean
     */
    public static synchronized boolean EncryptStreamToFile(InputStream inputStream, String filepath,String key){
        // The caller's stream is read to its end and closed here, so the caller cannot reuse it
        // afterwards.
        EncryptFileUtil.key=key;
        try {
            OutputStream os = new FileOutputStream(filepath);//文件输出流
            // With this 200-byte buffer, only the first read of at most 200 bytes is scrambled.
            // Given equal read sizes, the output matches what the three-argument EncryptFile makes
            // from the same bytes and key.
            byte[] b = new byte[200];

            int len = inputStream.read(b);

            boolean isFirst = true;

            while(len!=-1) {
                byte[] tmp = new byte[len];
                System.arraycopy(b, 0, tmp, 0, len);

                if(isFirst){
                    os.write(composeByte(tmp));
                    isFirst = false;
                }else{
                    os.write(tmp,0,len);
                }
                len = inputStream.read(b);
            }

            inputStream.close(); os.close();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 生成加密文件（只加密第一块）
     * @param srcfilePath 被加密的文件绝对路径
     * @param destfilePath 加密后存放的文件路径
     * @param key 加密密钥
     * @return boolean
     */
    public static synchronized boolean EncryptFile(String srcfilePath, String destfilePath,String key){
        // Unlike the two-argument form, this uses a 200-byte buffer, so a 1500-byte file has bytes
        // 0 to 199 XORed and bytes 200 to 1499 copied.
        EncryptFileUtil.key=key;
        try {
            InputStream is = new FileInputStream(srcfilePath);//文件输入流
            OutputStream os = new FileOutputStream(destfilePath);//文件输出流
            byte[] b = new byte[200];

            int len = is.read(b);

            boolean isFirst = true;

            while(len!=-1) {
                byte[] tmp = new byte[len];
                System.arraycopy(b, 0, tmp, 0, len);

                if(isFirst){
                    os.write(composeByte(tmp));
                    isFirst = false;
                }else{
                    os.write(tmp);
                }
                len = is.read(b);
            }

            is.close(); os.close();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 生成加密文件（全部内容加密）
     * @param srcfilePath 被加密的文件绝对路径
     * @param destfilePath 加密后存放的文件路径
     * @param key 加密密钥
     * @return boolean
     */
    public static synchronized boolean EncryptFile4Txt(String srcfilePath, String destfilePath,String key){
        EncryptFileUtil.key=key;
        try {
            InputStream is = new FileInputStream(srcfilePath);//文件输入流
            OutputStream os = new FileOutputStream(destfilePath);//文件输出流
            byte[] b = new byte[200];

            int len = is.read(b);

            // Every read is scrambled, but composeByte restarts the key at each read. With a
            // three-character key, byte 200 gets the first key character, not the third that 200
            // mod 3 would give, so reversing needs the same 200-byte reads.
            while(len!=-1) {
                byte[] tmp = new byte[len];
                System.arraycopy(b, 0, tmp, 0, len);

                os.write(composeByte(tmp));

                len = is.read(b);
            }

            is.close(); os.close();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs EncryptFile4Txt on a file and then on its output with the same stored key; given full
     * 200-byte reads, XOR cancels and the second output holds the first file's bytes again.
     */
    public static void main(String[] args) throws IOException {
        EncryptFile4Txt("E:/test3.pdf","E:/testq2.pdf",key);
        EncryptFile4Txt("E:/testq2.pdf","E:/testq3.pdf",key);
    }
}
