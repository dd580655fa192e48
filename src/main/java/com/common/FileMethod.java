/*
 * Static file helpers that work on plain paths. mkdir creates a directory chain when it is absent,
 * and createFile creates an empty file when it is absent. writefile calls createFile and then
 * appends to that file. readfile opens a GB2312 reader on a file and closes it again.
 */
package com.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class FileMethod {
    /**
     * mkdirs also creates any missing parent directories; its boolean result is ignored.
     */
    public static void mkdir(String dir){
        File mWorkingPath = new File(dir);
        if(!mWorkingPath.exists()){
            mWorkingPath.mkdirs();
        }
    }

    public static void readfile(String filenameString){
        try {
            FileInputStream fInputStream = new FileInputStream(filenameString);
            InputStreamReader inputStreamReader = new InputStreamReader(fInputStream,"GB2312");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The FileWriter is opened in append mode (true), so existing content is kept and each call
     * adds temp2 (empty) plus a line separator.
     */
    public static void writefile(String filepath){
        String temp2="";
        createFile(filepath);

        try {
            FileWriter fwTmp = new FileWriter(filepath,true);
            BufferedWriter bwTmp = new BufferedWriter(fwTmp);
            bwTmp.write(temp2);
            bwTmp.newLine();
            bwTmp.flush();
            bwTmp.close();
            fwTmp.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from createNewFile is swallowed, so a failure such as a missing parent
     * directory gives the caller no error.
     */
    public static void createFile(String path) {
        File tmp_file = new File(path);
        if(!tmp_file.exists()){
            try{
                tmp_file.createNewFile();
            }catch (Exception ee){
            }
        }
    }
}
