package com.daldanor.upss_library;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @brief     DatabaseHelper class for handling database interactions
 */
public class DatabaseHelper extends SQLiteOpenHelper
{

    //The app's database folder, set from the context in the constructor.
    private static String DATABASE_PATH = "/data/data/com.example.upss_library/databases/";

    /**
     * The asset file and the file on disk share this name.
     */
    private static String DATABASE_NAME = "Library.db";

    private Context context;
    /**
     * Read-only handle set by openDatabase. Every query method goes through it.
     */
    public SQLiteDatabase database;

    /**
     * Sole constructor
     * @param context context in which it is called
     */
    public DatabaseHelper(Context context)
    {
        // Version 1 with empty onCreate and onUpgrade: schema and data come only from the asset
        // copy, never from SQL here.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        boolean dbExist = databaseExists();
        // Any Exception while copying or opening is only printed, and database stays null. The
        // Error thrown by ensureDatabase is not an Exception, so it escapes this catch.
        try {
            if (dbExist)
            {
                System.out.println("Database exists");
                openDatabase();
            }
            else
            {
                System.out.println("Database doesn't exist");
                ensureDatabase();
                openDatabase();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @brief Check to see whether the database already exists in the system database folder
     * @return True if database exists, False otherwise
     */
    private boolean databaseExists() {
        boolean exists=false;
        try {
            // Only the file's presence is checked, not its content.
            String myPath = DATABASE_PATH + DATABASE_NAME;
            File file = new File(myPath);
            exists = file.exists();
        } catch (SQLiteException e) {
            System.out.println("Ex Database doesn't exist");
        }
        return exists;
    }

    /**
     * @brief Copy a database from the assets folder to the system database folder.
     * @throws IOException
     */
    private void copyDatabase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = context.getAssets().open( DATABASE_NAME);

        // Path to the just created empty db
        String outFileName = DATABASE_PATH + DATABASE_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop. Each write uses only the bytes
        // just read, so a short final chunk is not padded.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
        System.out.println("Copied Database");
    }

    /**
     * @brief Function to query pandulipi table by field2
     * @param field2 The value in field2 to be queried
     * @return The corresponding row
     */
    public Cursor queryPandulipi(String field2){
        // select * makes the column order that of the table, which the pandulipi labels index
        // into. Like every query here, it calls moveToFirst so callers can read row 0 at once;
        // with no rows the cursor is left after last. The caller owns the cursor and must close
        // it.
        Cursor cursor = database.rawQuery("select * from pandulipi where field2=?", new String[]{String.valueOf(field2)});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query pandulipi table by field1
     * @param field1 The value in field1 to be queried
     * @return A set of rows
     */
    public Cursor queryPandulipiByField1(String field1)
    {
        // The value is bound as a ? parameter. String.valueOf turns null into the text "null",
        // which is matched as that literal rather than SQL NULL.
        Cursor cursor = database.rawQuery("select field2,field3 from pandulipi where field1=?", new String[]{String.valueOf(field1)});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query pandulipi table by name
     * @param field3 The manuscript name in field3 to be queried
     * @return field2 and the writer, field4, of each manuscript of that name
     */
    public Cursor queryPandulipiByName(String field3)
    {
        Cursor cursor = database.rawQuery("select field2,field4 from pandulipi where field3=?", new String[]{field3});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query all pandulipi entries
     * @return All pandulipi rows
     */
    public Cursor queryAllPandulipi(){
        Cursor cursor = database.rawQuery("select field2,field3 from pandulipi",null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to get field2 and field1 of all entries in pandulipi table
     * @return A set of rows
     */
    public Cursor queryAllPandulipiIndex()
    {
        Cursor cursor = database.rawQuery("select field2,field1 from pandulipi",null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to get all accession numbers and book names
     * @return A set of accession numbers and book names
     */
    public Cursor queryAllAccessionNumbers(){
        Cursor cursor = database.rawQuery("select AN,BN from accession_register",null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query accession table by writer name
     * @param wn Writer Name
     * @return Accession numbers and book names of the writer
     */
    public Cursor queryAccessionByWriter(String wn){
        Cursor cursor = database.rawQuery("select AN,BN from accession_register where WN=?", new String[]{String.valueOf(wn)});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query accession table by book name
     * @param bn Book Name
     * @return Accession details for given book name
     */
    public Cursor queryAccessionByBookName(String bn)
    {
        Cursor cursor = database.rawQuery("select AN,WN from accession_register where BN=?", new String[]{String.valueOf(bn)});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query accession table by subject
     * @param sub Subject
     * @return Accession details for a particular subject
     */
    public Cursor queryAccessionBySubject(String sub)
    {
        Cursor cursor = database.rawQuery("select AN,BN from accession_register where SUB=?", new String[]{String.valueOf(sub)});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query all writer names
     * @return Accession details for all writers
     */
    public Cursor queryAllAccessionWriters()
    {
        Cursor cursor = database.rawQuery("select AN,WN from accession_register",null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query all subjects
     * @return Accession details for all subjects
     */
    public Cursor queryAllAccessionSubjects()
    {
        Cursor cursor = database.rawQuery("select AN,SUB from accession_register",null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query accession by accession number
     * @param an The accession number to be queried
     * @return Accession details containing the accession number
     */
    public Cursor queryAccessionByNumber(String an){
        // Callers index these 14 columns by position, so the order here fixes the meaning of each
        // index.
        Cursor cursor = database.rawQuery("select AN,WN,BN,PN,PNA,PY,PGN,CN,BNO,VL,ED,RM,SUB,RM1 from accession_register where AN=?", new String[]{String.valueOf(an)});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to find all accesions containing the same details
     * @param details {writer name, book name, publisher name, subject}
     * @return All accessions containing given details
     */
    public Cursor findAccessionByDetails(String[] details){
        // details must be ordered WN, BN, PN, SUB. All four must match exactly, so the record used
        // to build them is among the results.
        Cursor cursor = database.rawQuery("select AN,VL from accession_register where WN=? and BN=? and PN=? and SUB=?",
                new String[]{String.valueOf(details[0]), String.valueOf(details[1]), String.valueOf(details[2]), String.valueOf(details[3])});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query English pandulipi table by field2
     * @param field2 The value in field2 to be queried
     * @return The corresponding row
     */
    public Cursor queryEnglishPandulipi(String field2){
        Cursor cursor = database.rawQuery("select * from pandulipiE where field2=?", new String[]{field2});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query English pandulipi table by field1
     * @param field1 The value in field1 to be queried
     * @return A set of rows
     */
    public Cursor queryEnglishPandulipiByField1(String field1)
    {
        Cursor cursor = database.rawQuery("select field2,field3 from pandulipiE where field1=?", new String[]{String.valueOf(field1)});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query English pandulipi table by name
     * @param field3 The manuscript name in field3 to be queried
     * @return field2 and the writer, field4, of each manuscript of that name
     */
    public Cursor queryEnglishPandulipiByName(String field3)
    {
        Cursor cursor = database.rawQuery("select field2,field4 from pandulipiE where field3=?", new String[]{field3});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query all English pandulipi entries
     * @return All English pandulipi rows
     */
    public Cursor queryAllEnglishPandulipi(){
        Cursor cursor = database.rawQuery("select field2,field3 from pandulipiE",null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to get field2 and field1 of all entries in English pandulipi table
     * @return A set of rows
     */
    public Cursor queryAllEnglishPandulipiIndex()
    {
        Cursor cursor = database.rawQuery("select field2,field1 from pandulipiE",null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to get all English accession numbers and book names
     * @return A set of accession numbers and book names
     */
    public Cursor queryAllEnglishAccessionNumbers(){
        Cursor cursor = database.rawQuery("select AN,BN from accession_register_english",null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query English accession table by writer name
     * @param wn Writer Name
     * @return Accession numbers and book names of the writer
     */
    public Cursor queryEnglishAccessionByWriter(String wn){
        Cursor cursor = database.rawQuery("select AN,BN from accession_register_english where WN=?", new String[]{String.valueOf(wn)});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query English accession table by book name
     * @param bn Book Name
     * @return Accession details for given book name
     */
    public Cursor queryEnglishAccessionByBookName(String bn)
    {
        Cursor cursor = database.rawQuery("select AN,WN from accession_register_english where BN=?", new String[]{String.valueOf(bn)});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query English accession table by subject
     * @param sub Subject
     * @return Accession details for a particular subject
     */
    public Cursor queryEnglishAccessionBySubject(String sub)
    {
        Cursor cursor = database.rawQuery("select AN,BN from accession_register_english where SUB=?", new String[]{String.valueOf(sub)});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query all English writer names
     * @return Accession details for all writers
     */
    public Cursor queryAllEnglishAccessionWriters()
    {
        Cursor cursor = database.rawQuery("select AN,WN from accession_register_english",null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query all English subjects
     * @return Accession details for all subjects
     */
    public Cursor queryAllEnglishAccessionSubjects()
    {
        Cursor cursor = database.rawQuery("select AN,SUB from accession_register_english",null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to query English accession by accession number
     * @param an The English accession number to be queried
     * @return Accession details containing the accession number
     */
    public Cursor queryEnglishAccessionByNumber(String an){
        Cursor cursor = database.rawQuery("select AN,WN,BN,PN,PNA,PY,PGN,CN,BNO,VL,ED,RM,SUB,RM1 from accession_register_english where AN=?", new String[]{String.valueOf(an)});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Function to find all accesions containing the same details
     * @param details {writer name, book name, publisher name, subject}
     * @return All accessions containing given details
     */
    public Cursor findEnglishAccessionByDetails(String[] details){
        // Returns only AN, unlike the Hindi version, which also returns VL.
        Cursor cursor = database.rawQuery("select AN from accession_register_english where WN=? and BN=? and PN=? and SUB=?",
                new String[]{String.valueOf(details[0]), String.valueOf(details[1]), String.valueOf(details[2]), String.valueOf(details[3])});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * @brief Create the database by copying the database from assets folder to system database folder.
     * Required only if the database doesnt exist in the correct location
     */
    public void ensureDatabase(){
        // Checked again here so a direct call never overwrites an existing file.
        boolean dbExist = databaseExists();
        if (dbExist){
            System.out.println(" Database exists.");
        }else{
            //create a blank db, so that the database directory is created. Then copy the actual db.
            getReadableDatabase();
            try {
                copyDatabase();
            } catch (IOException e) {
                // Error rather than a checked exception, so the constructor's catch (Exception)
                // does not stop it.
                throw new Error("Error copying database");
            }
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * @brief Open's the database that exists in the system database folder
     */
    public void openDatabase() {
        // Opened read-only, so any write through this handle fails.
        database = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * @brief Closes the database and frees up memory
     */
    @Override
    public synchronized void close() {
        // Closes this class's own handle first, then super closes the one opened by
        // getReadableDatabase.
        if (database != null)
            database.close();
        super.close();
    }
}
