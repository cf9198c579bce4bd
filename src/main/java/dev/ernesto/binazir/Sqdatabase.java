/*
 * Gives access to a prebuilt SQLite database shipped as the asset "ernest" and copied once into
 * the app's files directory. The helper's own onCreate and onUpgrade do nothing. Queries go
 * through sqldb, which stays null until baze() opens the copied file, so baze() must come first.
 * Rows of table "nes" are read by position: 0 id, 1 name, 2 matn, 3 save, 4 fav, where fav "1"
 * marks a favorite. The list methods turn rows into HashMaps and map fav to a drawable id.
 */
package dev.ernesto.binazir;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Sqdatabase extends SQLiteOpenHelper{  
	private final Context mzamine; 
	public SQLiteDatabase sqldb; 
	public final String onvandb="ernest";
	private static String masirdb; 
	private static String dbjadval="nes";
	public Sqdatabase(Context zamin) 
    { 
    	super(zamin, dbjadval, null, 1); 
    	mzamine=zamin;
    	// The path is static, so every instance shares the one set last by a constructor.
    	masirdb=mzamine.getFilesDir().getPath()+"/"+onvandb;
    }
	@Override
	public void onCreate(SQLiteDatabase db) {}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
private boolean livedb(){ 
	File nfile=new File(masirdb);
	return nfile.exists();          
}
/**
 * Returns true only when the whole asset was copied. Any exception yields false and removes the
 * partial copy, so that the next call copies again.
 */
private boolean dbcreat(){
	boolean z=false;
	try{ 	   		
		FileOutputStream khoroj=new FileOutputStream(masirdb);
		InputStream vorod=mzamine.getAssets().open(onvandb);
		// Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
		byte[] buffer = new byte[1024];  
    	int ch;
    	while ((ch = vorod.read(buffer)) >0){  
    		khoroj.write(buffer, 0, ch);  
    	}  
    	khoroj.flush();   
    	khoroj.close();   
    	vorod.close();       
    	z=true;	
		}catch(Exception e){
			new File(masirdb).delete();
		}
	return z;
}
/**
 * If the copy already exists it is opened read-write, and an open failure leaves sqldb unchanged.
 * Otherwise the asset is copied and the method calls itself once. That call finds the file and
 * opens it, and a failed copy opens nothing.
 */
public void baze(){
	if(livedb()){
		try{   
			File movaghat=new File(masirdb);
			sqldb=SQLiteDatabase.openDatabase(movaghat.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
		}catch(Exception e){}
	}else{
		if(dbcreat())baze();
	}		
}
@Override
public synchronized void close() { 
	sqldb.close();
}
public boolean tanzimvazeghalb(int id,int fav){
	ContentValues ptp=new ContentValues();
	ptp.put("fav", fav);	
	// update returns the number of changed rows, so false means no row has this id.
	return sqldb.update(dbjadval, ptp, "id = ?", new String[] {String.valueOf(id)}) >= 1;
}
/**
 * Expects a row with this id and an integer string in column 4.
 */
public int getvazeghalb(int id){
	Cursor natiji = sqldb.rawQuery("SELECT * FROM "+dbjadval+" WHERE id = '"+id+"'", null);
	natiji.moveToFirst();
	int vaze = Integer.parseInt(natiji.getString(4));
	natiji.close();
	return vaze;
}
public List<HashMap<String, Object>> gettblghalb(){
	// Only favorite rows match, so each map gets b_favone.
	Cursor natije = sqldb.rawQuery("SELECT * FROM "+dbjadval+" WHERE fav='1' ", null);
	List<HashMap<String, Object>> tamam = new ArrayList<HashMap<String, Object>>();
	while (natije.moveToNext()) {
		HashMap<String, Object> movaghat = new HashMap<String, Object>();
		movaghat.put("id", natije.getString(0));
		movaghat.put("name", natije.getString(1));
		movaghat.put("matn", natije.getString(2));
		if(natije.getString(4).equals("1")){
			movaghat.put("fav", R.drawable.b_favone);
		}else{
			movaghat.put("fav", R.drawable.b_favnot);
		}
		tamam.add(movaghat);
	}
	natije.close();
	return tamam;
}
public List<HashMap<String, Object>> gettblcase(){
	// Grouping gives one row per distinct name; for each group SQLite chooses which row's id is
	// returned.
	Cursor natije = sqldb.rawQuery("SELECT * FROM "+dbjadval+" group by name order by id", null);
	List<HashMap<String, Object>> tamami = new ArrayList<HashMap<String, Object>>();
	while (natije.moveToNext()) {
		HashMap<String, Object> movaghat = new HashMap<String, Object>();
		movaghat.put("id", natije.getString(0));
		movaghat.put("name", natije.getString(1));
		tamami.add(movaghat);
	}
	natije.close();
	return tamami;
}
public HashMap<String, Object> getmatnmain(String id){
	// The id is passed as a bound argument rather than spliced into the SQL text.
	Cursor natije = sqldb.rawQuery("SELECT * FROM "+dbjadval+" WHERE id = ? ", new String[] {String.valueOf(id)});
	natije.moveToFirst();
	HashMap<String, Object> tamami = new HashMap<String, Object>();
	tamami.put("id", natije.getString(0));
	tamami.put("name", natije.getString(1));
	tamami.put("matn", natije.getString(2));
	tamami.put("save", natije.getString(3));
	if(natije.getString(4).equals("1")){
		tamami.put("fav", R.drawable.b_favone);
	}else{
		tamami.put("fav", R.drawable.b_favnot);
	}
	natije.close();
	return tamami;
}
/**
 * Counts all rows in table "nes", favorites or not.
 */
public long gettedad(){
	  return DatabaseUtils.queryNumEntries(sqldb, dbjadval);
}
}
