/*
 * Makes a scrambled copy of a file beside it. EncryptTempFile reads the source in chunks of up to
 * 1024 bytes and sends only the first byte of each chunk through composeByte, which XORs bytes
 * with the key's characters. The rest of each chunk is copied as is. XOR is its own inverse, so
 * running the output through the same steps with the same key and the same chunk boundaries gives
 * back the source.
 */
package com.priveren.meeting.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
* 类描述：加密文件
*/
public class EncryptFileNewUtil {

    /**
     * 生成加密文件
     * @param srcFile 被加密的文件
     * @param key 加密密钥
     * @return File
     */
    public static File EncryptTempFile(File srcFile, String key){
        File file;
        long startTime=System.currentTimeMillis();
        String path;
        OutputStream os ;
        try {
            // The test is contains, not a suffix check: /a/b.doc becomes /a/b.doc.pdf, while
            // /a/b.pdf, or any path with .pdf anywhere in it, is written as temp_b.pdf in the
            // source's directory.
            if(!srcFile.getAbsolutePath().contains(".pdf")){
                path = srcFile.getAbsolutePath()+".pdf";
            }else{
                path = new File(srcFile.getAbsoluteFile().getParentFile(), "temp_" + srcFile.getName()).getAbsolutePath();
            }
            file = new File(path);
            if(!file.exists()){//判断文件是否存在
                file.createNewFile();
            }
            InputStream is = new FileInputStream(srcFile);//文件输入流
            os = new FileOutputStream(file);//文件输出流
            byte[] buff = new byte[1024];
            int len = is.read(buff);
            byte[] buffChild = new byte[1];
            // Which bytes change depends on how many bytes each read returns; with full reads of a
            // 2049-byte file (1024, 1024, 1), bytes 0 and 1024 are XORed and the last byte is
            // copied unchanged.
            while(len!=-1) {
                if(len > 1){
                    // 每块只加密第一个字节
                    byte[] temp = new byte[len-1];
                    // Only the single byte in buffChild reaches composeByte, so only the key's
                    // first character is ever used by this method.
                    System.arraycopy(buff, 0, buffChild, 0, 1);
                    os.write(composeByte(key, buffChild));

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
            // Any failure, including a missing source, yields null instead of a file.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加密字节数
     * @param key 加密密钥
     * @param bytes  要加密的字节
     * @return byte[]
     */
    public static byte[] composeByte(String key,byte[] bytes){
        byte[] result = new byte[bytes.length];
        int n =0;
        for(int i=0;i<bytes.length;i++){
            // n cycles through the key positions, so with key "ab" bytes 0, 1 and 2 are XORed with
            // a, b, a; the byte cast keeps only the low 8 bits of each char.
            if(n == key.length()){
                n = 0;
            }
            result[i] = (byte) ((byte)key.charAt(n) ^ bytes[i]);
            n++;
        }
        return result;
    }
}
