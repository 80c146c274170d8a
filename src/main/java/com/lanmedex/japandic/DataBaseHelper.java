package com.lanmedex.japandic;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {
	 
	private static final int DATABASE_VERSION = 1;
	private static String DB_PATH = "/data/data/com.lanmedex.japandic/databases/";
	private static String DB_NAME = "history.db";
	private SQLiteDatabase myDataBase;
	private final Context myContext;
	/**
	 * One bound parameter; insert and insertName rebind index 1 on the shared statement before
	 * each execution.
	 */
	private static final String INSERT = "insert into " + DataBaseHelper.TABLE_NAME
			+ "(name) values (?)";
	private SQLiteStatement insertStmt;
	public static final String TABLE_NAME = "tbl_history";
	
	private static String createTable = "CREATE TABLE member_android (name TEXT,email TEXT, phone TEXT, age  TEXT)";
	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.myContext = context;
		// Opening the writable database here runs onCreate on first use, so tbl_history exists
		// before the insert statement below is compiled against it.
		myDataBase = this.getWritableDatabase();
		this.insertStmt = myDataBase.compileStatement(INSERT);
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_CONTACTS_TABLE = "create table " + TABLE_NAME
                + "( _id integer primary key autoincrement, "
                + "name varchar(100) not null);";
		Log.d("EventsData", "onCreate: " + CREATE_CONTACTS_TABLE);
		db.execSQL(CREATE_CONTACTS_TABLE);
	}
	
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			// Creates the empty file at DB_PATH + DB_NAME first, so the copy below has a databases
			// directory to write into.
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				// An IOException here is rethrown as an Error, so callers cannot catch it as
				// IOException.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			
		} catch (SQLiteException e) {
			// database doesn't exist yet.
		}
		if (checkDB != null) {
			checkDB.close();
		}
		// A successful read-only open is the only test of existence; any SQLiteException counts as
		// absent.
		return checkDB != null;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {
		//Open your local db as the input stream  
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        //Path of the empty db  
        String outputFileName = DB_PATH + DB_NAME;
        //Open the empty db as the output stream  
        OutputStream myOutput = new FileOutputStream(outputFileName);
        //Create a buffer to read all data from file in db assets  
        byte[] buffer = new byte[1024];
        int length;
        //Read all data and write to empty db
        while ((length = myInput.read(buffer)) > 0) {
        	myOutput.write(buffer, 0, length);
        }
        
        //Make sure the data is in empty db before you close.
        myOutput.flush();
        //Close the streams     
        myOutput.close();
        myInput.close();
	}

	public void openDataBase() throws SQLException {
		// Open the database
		String myPath = DB_PATH + DB_NAME;
		// This replaces the writable handle from the constructor with a read-only one, so later
		// inserts and deletes through myDataBase fail until a new helper is built.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);
		
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		// Cleared so getDb returns null after close rather than a closed handle.
		myDataBase = null;
		super.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	public SQLiteDatabase getDb() {
		return myDataBase;
	}
	
	public long insert(String name) {
		insertStmt.bindString(1, name);
		return insertStmt.executeInsert();
	}
	
	public boolean insertName(String name){
		String sql = "select count(*) from " + TABLE_NAME + " where name = ?";
		// Returns false when the name is already stored, so history keeps one row per name;
		// count(*) always yields one row.
		Cursor cur = myDataBase.rawQuery(sql, new String[] { String.valueOf(name) });
		if(cur == null){
			return false;
		}
		
		while(cur.moveToNext()){
			int nCount = cur.getInt(0);
			if(nCount == 0){
				this.insertStmt.bindString(1,name);
				this.insertStmt.executeInsert();
				cur.close();
				return true;
			}
		}
		
		cur.close();
		return false;
	}
	
	public boolean deleteName(String name){
		 String sql = "delete from " + TABLE_NAME + " where name=?";
         myDataBase.execSQL(sql, new Object[] { name });
         
         // Always false, whether or not a row was deleted.
         return false;
	}
	
	public void deleteAll() {
		this.myDataBase.delete(TABLE_NAME, null, null);
	}
 
	public List<String> selectAll() {
		List<String> list = new ArrayList<String>();
		Cursor cursor = this.myDataBase.query(TABLE_NAME, new String[] { "name" },
				null, null, null, null, "name desc");
		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	
	public void createTable(){
		// Creates member_android only when sqlite_master has no entry of that name, so repeated
		// calls are harmless.
		Cursor cur = myDataBase.rawQuery("select count(*) from sqlite_master where name='member_android'", null);
		cur.moveToFirst();
		if(cur.getInt(0) == 0){
			myDataBase.execSQL(createTable);
		}
		cur.close();
	}
	//添加行
	public void insertMember(String name,String email,String phone,String age){
		String sql = "insert into member_android values(?,?,?,?)";
		myDataBase.execSQL(sql, new Object[] { name, email, phone, age });
		searchMember();
	}
	
	//更新
	public void updateMember(String name,String email,String phone,String age){
		// The name is both the new value and the match key, so a member's name cannot be changed
		// this way; every row with that name gets the other fields.
		String sql = "update member_android set name=?,email=?,phone=?,age=? where name=?";
		myDataBase.execSQL(sql, new Object[] { name, email, phone, age, name });
		searchMember();
	}
	//删除
	public void deleteMembe(String phone){
		 String sql = "delete from member_android where phone=?";
         myDataBase.execSQL(sql, new Object[] { phone });
         searchMember();
	}
	//遍歷
	public void searchMember(){
		Cursor cursor = myDataBase.rawQuery("select * from member_android",null);
		cursor.moveToFirst();
		// Columns are read by position in the CREATE order: name, email, phone, age.
		while(!cursor.isAfterLast()){
			String name = cursor.getString(0) + "   ";
			name += cursor.getString(1) + "   ";
			name += cursor.getString(2) + "   ";
			name += cursor.getString(3);
			System.out.println(name);
			cursor.moveToNext();
		}
		cursor.close();
	}
 
}
