/*
 * Static helpers that copy single files and copy directory contents, either all of them or only
 * the files chosen by extension or name. The file methods stream bytes through a buffer, overwrite
 * the destination, print the exception message on an IOException and return false, and return true
 * otherwise. The directory methods walk one listing, create missing subdirectories with mkdir,
 * recurse through copyDir and pass each file to copyFile. Each destination path is dtDir plus the
 * source's last separator and name.
 */
package com.pellevex.basetools.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyFile {
    /**
     * Copies with a 1024-byte buffer and overwrites or creates dtFile; returns true only when the
     * whole copy and both closes succeed.
     */
    public static boolean copyFile(String srFile, String dtFile){
        boolean result = false;
        try{
            File f1 = new File(srFile);
            File f2 = new File(dtFile);
            InputStream in = new FileInputStream(f1);

            //For Overwrite the file.
            OutputStream out = new FileOutputStream(f2);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, so the loop ends at the first non-positive
            // count.
            while ((len = in.read(buf)) > 0){
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            SystemOut.println("File copied.");
            result = true;
        }
        catch(FileNotFoundException ex){
             // FileNotFoundException is caught before IOException, for a missing source or a
             // destination that cannot be created, and only the message is printed.
             SystemOut.println(ex.getMessage() + " in the specified directory.");
        }
        catch(IOException e){
             SystemOut.println(e.getMessage());
        };
        
        return result;
    }
    
    /**
     * Same as the two-argument version with a caller-chosen buffer size; a size of 0 makes read
     * return 0 at once, so an empty destination is written and true is returned, and a negative
     * size throws NegativeArraySizeException, which is not caught here.
     */
    public static boolean copyFile(String srFile, String dtFile, int aBuferSize){
        boolean result = false;
        try{
            File f1 = new File(srFile);
            File f2 = new File(dtFile);
            InputStream in = new FileInputStream(f1);

            //For Overwrite the file.
            OutputStream out = new FileOutputStream(f2);

            byte[] buf = new byte[aBuferSize];
            int len;
            while ((len = in.read(buf)) > 0){
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            SystemOut.println("File copied.");
            result = true;
        }
        catch(FileNotFoundException ex){
            SystemOut.println(ex.getMessage() + " in the specified directory.");
        }
        catch(IOException e){
            SystemOut.println(e.getMessage());
        };
        
        return result;
    }
    
    /**
     * Copies from a stream the caller has already opened; after a full copy this method closes
     * that stream, so the caller must not reuse it.
     */
    public static boolean copyFile( InputStream in, File dtFile ){
        boolean result = false;
        try{
            //For Overwrite the file.
            OutputStream out = new FileOutputStream(dtFile);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0){
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            result = true;
        }
        catch(FileNotFoundException ex){
             SystemOut.println(ex.getMessage() + " in the specified directory.");
        }
        catch(IOException e){
             SystemOut.println(e.getMessage());
        };
        
        return result;
    }
    
    /**
     * Stream-source variant with a caller-chosen buffer size; the same zero and negative size
     * cases as the path variant apply.
     */
    public static boolean copyFile(InputStream in, File dtFile , int aBuferSize){
        boolean result = false;
        try{
            //For Overwrite the file.
            OutputStream out = new FileOutputStream(dtFile);

            byte[] buf = new byte[aBuferSize];
            int len;
            while ((len = in.read(buf)) > 0){
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            result = true;
        }
        catch(FileNotFoundException ex){
            SystemOut.println(ex.getMessage() + " in the specified directory.");
        }
        catch(IOException e){
            SystemOut.println(e.getMessage());
        };
        
        return result;
    }    
    
    /**
     * Copies every entry of srDir into dtDir, going into subdirectories; does nothing when srDir
     * is not a directory, and dtDir must already exist because mkdir creates only one level.
     */
    public static void copyDir(String srDir, String dtDir){

        File f1 = new File(srDir);

        if (f1.isDirectory()){
            //srDir is a directory
            File[] files = f1.listFiles();
            for (int i = 0; i < files.length; i++) {
              //Get the names of the files in the directory
                SystemOut.println( "--files--" + files[i].getAbsolutePath() );
                String file = files[i].getAbsolutePath();
                SystemOut.println( "--files1--" + dtDir + 
                        file.substring( file.lastIndexOf( file.contains("\\") ? "\\": "/")));
                if (files[i].isDirectory()){
                    File fileDtDir = new File(dtDir + 
                            file.substring( file.lastIndexOf( file.contains("\\") ? "\\": "/")));
                    if( ! fileDtDir.exists() ) 
                        fileDtDir.mkdir();
                    copyDir(file, dtDir + 
                            file.substring( file.lastIndexOf( file.contains("\\") ? "\\": "/")) );
                }
                else {
                    copyFile(file, dtDir + 
                            file.substring( file.lastIndexOf( file.contains("\\") ? "\\": "/")) );
                }
            }
        }
    }
    
    /**
     * Filters only the top-level files by ending with fileExt; subdirectories go through copyDir
     * and are copied in full without the filter.
     */
    public static void copyDirFilesExt(String srDir, String dtDir, String fileExt){

        File f1 = new File(srDir);

        if (f1.isDirectory()){
            //srDir is a directory
            File[] files = f1.listFiles();
            for (int i = 0; i < files.length; i++) {
              //Get the names of the files in the directory
                String file = files[i].getAbsolutePath();
                
                if (files[i].isDirectory()){
                    File fileDtDir = new File(dtDir + 
                            file.substring( file.lastIndexOf( file.contains("\\") ? "\\": "/")));
                    if( ! fileDtDir.exists() ) 
                        fileDtDir.mkdir();
                    copyDir(file, dtDir + 
                            file.substring( file.lastIndexOf( file.contains("\\") ? "\\": "/")) );
                }
                else if( files[i].getAbsolutePath().endsWith(fileExt) ) {
                    copyFile(file, dtDir + 
                            file.substring( file.lastIndexOf( file.contains("\\") ? "\\": "/")) );
                }
            }
        }
    }
    
    /**
     * Copies only the regular files directly in srDir whose path ends with one of fileNames and
     * skips subdirectories; a file that matches several entries is copied once per match.
     */
    public static void copyDirFiles(String srDir, String dtDir, String fileNames[] ){

        File f1 = new File(srDir);

        if (f1.isDirectory()){
            //srDir is a directory
            File[] files = f1.listFiles();
            for (int i = 0; i < files.length; i++) {
              //Get the names of the files in the directory
                String file = files[i].getAbsolutePath();
                
                if( !files[i].isDirectory() ) {
                    for( int j = 0; j < fileNames.length; j++ ) {
                        // endsWith tests the full path, so the entry "a.txt" also matches
                        // "data.txt".
                        if( files[i].getAbsolutePath().endsWith(fileNames[j]) ) {
                            copyFile( file, dtDir + 
                                    file.substring( file.lastIndexOf( file.contains("\\") ? "\\": "/")) );
                        }
                    }
                }
            }
        }
    }
    
}
