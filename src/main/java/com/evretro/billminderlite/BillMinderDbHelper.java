/*
 * Creates, seeds and upgrades the SQLite database behind the bill reminders, as an
 * SQLiteOpenHelper subclass at schema version 4. Android calls onCreate when no database file
 * exists and onUpgrade when the stored version is older; getReadableDatabase, as used by
 * getDbPath, can trigger either one. Seed rows point at each other by numeric _id: category and
 * bill_total_group imageid values select image_decode rows, and a trigger gives each category a
 * bill_total_category row with the same _id. The upgrade steps add the same sysconf rows, pymthist
 * table and taskdata columns that onCreate builds, so a fresh database and an upgraded one end
 * with the same schema.
 */
package com.evretro.billminderlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class BillMinderDbHelper extends SQLiteOpenHelper {
	public BillMinderDbHelper(Context context) {
		// Opens billminder.db with the default cursor factory. The version 4 here is compared with
		// the stored version to choose between onCreate and onUpgrade, so raising it needs a
		// matching new case in onUpgrade's switch and the same change in onCreate.
		super(context, "billminder.db", null, 4);
	}

	@Override
	public final synchronized void close() {
		// Only delegates to the helper's close; being synchronized, it cannot run at the same
		// moment as other synchronized calls on this helper.
		super.close(); 
	}
	
	/**
	 * Get the path name of the database
	 * 
	 * @return path name of the database
	 */
	public final String getDbPath() {
		// Open the database
		SQLiteDatabase db  = this.getReadableDatabase();
		// Reading the path calls getReadableDatabase, so the first call creates or upgrades the
		// database file before the path is known.
		String path = db.getPath();
		// Closed straight away because only the path string is needed once it has been read.
		db.close();

		return path;
	}

	@Override
	public final void onCreate(SQLiteDatabase myWritableDb) {
	  // Settings table: confid holds the value and confname holds its label, as in the seed row
	  // with _id 4, which pairs 'USD' with 'currency'.
	  myWritableDb.execSQL("CREATE TABLE sysconf(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, confid TEXT,confname TEXT)");
	  // Each row inserted here also fires tr_cat_insert, which adds a bill_total_category row with
	  // the same _id.
	  myWritableDb.execSQL("CREATE TABLE category(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
	        " catname TEXT," +
	        " imageid INTEGER NOT NULL DEFAULT 0," +
	        " cattype INTEGER NOT NULL DEFAULT 0" +
	        ") ");
	  // Lookup of image names by _id; the imageid columns in category and bill_total_group store
	  // these _id values rather than the names.
	  myWritableDb.execSQL("CREATE TABLE image_decode(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
	        " source INTEGER NOT NULL DEFAULT 0," +
	        " sourceid TEXT," +
	        " type INTEGER NOT NULL DEFAULT 0" +
	        " )");
	  // The contacts and contactdata tables both carry contactsid and contactid, and bill also has
	  // a contactsid column, indexed below.
	  myWritableDb.execSQL("CREATE TABLE contacts(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
	        " contactsid INTEGER NOT NULL DEFAULT 0," +
	        " contactid INTEGER NOT NULL DEFAULT 0," +
	        " contacturi TEXT," +
	        " contactname TEXT," +
	        " contactphoto_id INTEGER NOT NULL DEFAULT 0" +
	        " ) ");
	  myWritableDb.execSQL("CREATE TABLE contactslookup(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
	        " message TEXT," +
	        " mail TEXT," +
	        "totalmobile INTEGER NOT NULL DEFAULT 0," +
	        " totalemail INTEGER NOT NULL DEFAULT 0" +
	        " )");
	  myWritableDb.execSQL("CREATE TABLE contactdata(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
	        " contactsid INTEGER NOT NULL DEFAULT 0," +
	        " contactid INTEGER NOT NULL DEFAULT 0," +
	        " contactdatagroup INTEGER NOT NULL DEFAULT 0," +
	        " contactdatatype INTEGER NOT NULL DEFAULT 0," +
	        " contactlabel TEXT," +
	        " contactdataid INTEGER NOT NULL DEFAULT 0," +
	        " contactdata TEXT," +
	        " rawid INTEGER NOT NULL DEFAULT 0" +
	        " ) ");
	  // Reminder rows with integer times (alerttime, DueDate) plus integer keys target_id and
	  // applid.
	  myWritableDb.execSQL("CREATE TABLE notify(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
	        " target_id INTEGER NOT NULL DEFAULT 0," +
	        " alerttime INTEGER NOT NULL DEFAULT 0," +
	        " name TEXT," +
	        " DueDate INTEGER NOT NULL DEFAULT 0," +
	        " type INTEGER NOT NULL DEFAULT 0," +
	        " applid INTEGER NOT NULL DEFAULT 0" +
	        ") ");
	  // New bills get status 'A' unless one is given. The ten taskdata columns are also added by
	  // upgrade case 3, so both places must stay in step.
	  myWritableDb.execSQL("CREATE TABLE bill(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
	        " name TEXT," +
	        " status TEXT NOT NULL DEFAULT 'A'," +
	        " amount INTEGER NOT NULL DEFAULT 0," +
	        " catid INTEGER NOT NULL DEFAULT 0," +
	        " duedate INTEGER NOT NULL DEFAULT 0," +
	        " lastpaiddate INTEGER NOT NULL DEFAULT 0," +
	        " notes TEXT," +
	        " alertopt INTEGER NOT NULL DEFAULT 0," +
	        " alertname TEXT," +
	        " alertdate INTEGER NOT NULL DEFAULT 0," +
	        " recuropt INTEGER NOT NULL DEFAULT 0," +
	        " recurname TEXT," +
	        " recurenddate INTEGER NOT NULL DEFAULT 0," +
	        " linkid INTEGER NOT NULL DEFAULT 0," +
	        " contactsid INTEGER NOT NULL DEFAULT 0," +
	        " taskdata01 INTEGER NOT NULL DEFAULT 0," +
	        " taskdata02 INTEGER NOT NULL DEFAULT 0," +
	        " taskdata03 INTEGER NOT NULL DEFAULT 0," +
	        " taskdata04 INTEGER NOT NULL DEFAULT 0," +
	        " taskdata05 INTEGER NOT NULL DEFAULT 0," +
	        " taskdata06 INTEGER NOT NULL DEFAULT 0," +
	        " taskdata07 INTEGER NOT NULL DEFAULT 0," +
	        " taskdata08 INTEGER NOT NULL DEFAULT 0," +
	        " taskdata09 INTEGER NOT NULL DEFAULT 0," +
	        " taskdata10 INTEGER NOT NULL DEFAULT 0" +
	        " ) ");
	  // One row per bill grouping, each with a count, an amount, a groupoption number and the
	  // image_decode _id of its icon.
	  myWritableDb.execSQL("CREATE TABLE bill_total_group(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
	        " count INTEGER NOT NULL DEFAULT 0," +
	        " amount INTEGER NOT NULL DEFAULT 0," +
	        " name TEXT," +
	        " groupoption INTEGER NOT NULL DEFAULT 0," +
	        " imageid INTEGER NOT NULL DEFAULT 0" +
	        " ) ");
	  // Holds a single seeded row with _id 0, inserted at the end of onCreate.
	  myWritableDb.execSQL("CREATE TABLE bill_total_date(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
	        " count INTEGER NOT NULL DEFAULT 0," +
	        " amount INTEGER NOT NULL DEFAULT 0" +
	        " ) ");
	  // Has exactly the three columns that tr_cat_insert fills by position (NEW._id, 0, 0), so
	  // adding a column here means changing the trigger's VALUES list too.
	  myWritableDb.execSQL("CREATE TABLE bill_total_category(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
	        " count INTEGER NOT NULL DEFAULT 0," +
	        " amount INTEGER NOT NULL DEFAULT 0)");

	  // Every new category gets a matching totals row
	  myWritableDb.execSQL("CREATE TRIGGER tr_cat_insert"
	        + " AFTER INSERT ON category BEGIN "
	        + "INSERT INTO bill_total_category VALUES(NEW._id, 0, 0);"
	        + "END");
	  // The four indexes cover the bill columns that link to contacts, due dates, categories and
	  // linkid.
	  myWritableDb.execSQL("CREATE INDEX " + " idx_contacts ON bill (contactsid)");
	  myWritableDb.execSQL("CREATE INDEX " + " idx_due_date ON bill (duedate)");
	  myWritableDb.execSQL("CREATE INDEX " + " idx_category ON bill (catid)");
	  myWritableDb.execSQL("CREATE INDEX " + " idx_linkid ON bill (linkid)");
	  // Same definition as the table created in upgrade case 3, so a fresh install matches a
	  // database upgraded from version 3 or lower.
	  myWritableDb.execSQL("CREATE TABLE pymthist(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
	        " parentid INTEGER NOT NULL DEFAULT 0," +
	        " pymtamount INTEGER NOT NULL DEFAULT 0," +
	        " pymtdate INTEGER NOT NULL DEFAULT 0," +
	        " pymtdata1 INTEGER NOT NULL DEFAULT 0," +
	        " pymtdata2 TEXT," +
	        " pymtdata3 TEXT" +
	        " ) ");

    //insert default entries
    myWritableDb.execSQL("INSERT INTO sysconf VALUES( 0,'system', \t'system_id'\t\t);");
    // Rows 0 to 10 carry named settings; tabs between the values are only SQL whitespace and are
    // not stored.
    myWritableDb.execSQL("INSERT INTO sysconf VALUES( 1,'value', \t\t'timezone'\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES( 2,'US', \t\t'countrycode'   );");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES( 3,'en', \t\t'languagecode'  );");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES( 4,'USD', \t\t'currency'\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES( 5,'dd-MMM-yyyy','date format'   );");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES( 6,'h:mmaa', \t'time format'   );");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES( 7,'-1',\t\t \t'is 24 hours'   );");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES( 8,'',\t\t \t'passcode'  \t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES( 9,'-1',\t\t \t'passcode on'  \t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(10,'-1',\t\t \t'group option' \t);");
    
    // Rows 11 to 20 match the inserts in upgrade case 1, and rows 21 to 40 match
    // insertDefaultRows. Changing one set without the other makes fresh and upgraded databases
    // hold different settings.
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(11,'-1',\t\t \t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(12,'',\t \t\t''\t\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(13,'',\t \t\t''\t\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(14,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(15,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(16,'-1',\t \t\t''\t\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(17,'-1',\t \t\t''\t\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(18,'-1',\t \t\t''\t\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(19,'-1',\t \t\t''\t\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(20,'-1',\t \t\t''\t\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(21,'-1',\t\t \t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(22,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(23,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(24,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(25,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(26,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(27,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(28,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(29,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(30,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(31,'-1',\t\t \t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(32,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(33,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(34,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(35,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(36,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(37,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(38,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(39,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(40,'-1',\t \t\t'-1'\t\t\t);");
    
    // Default is given _id 0 explicitly. With AUTOINCREMENT each null _id takes one more than the
    // largest id used so far, so Mortgage gets 1, Car Payment gets 2, and so on up to Taxes at 8,
    // and each category's imageid equals its _id. The trigger copies the same ids into
    // bill_total_category.
    myWritableDb.execSQL("INSERT INTO category VALUES(0,\t   'Default',\t\t0, 0\t);");
    myWritableDb.execSQL("INSERT INTO category VALUES(null, 'Mortgage',\t\t1, 0\t);");
    myWritableDb.execSQL("INSERT INTO category VALUES(null, 'Car Payment', \t2, 0\t);");
    myWritableDb.execSQL("INSERT INTO category VALUES(null, 'Insurance', \t3, 0\t);");
    myWritableDb.execSQL("INSERT INTO category VALUES(null, 'Credit Card',\t4, 0\t);");
    myWritableDb.execSQL("INSERT INTO category VALUES(null, 'Utility Bill',\t5, 0\t);");
    myWritableDb.execSQL("INSERT INTO category VALUES(null, 'Loan',\t\t\t6, 0\t);");  
    myWritableDb.execSQL("INSERT INTO category VALUES(null, 'Education',\t\t7, 0\t);");
    myWritableDb.execSQL("INSERT INTO category VALUES(null, 'Taxes',\t\t\t8, 0\t);");
    
    // default_unknown takes _id 0. The null ids then run from 1 to 8 for i_111001 to i_111008,
    // matching the category imageid values 1 to 8.
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(0,\t0, 'default_unknown', \t0);");
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(null, 0, 'i_111001',\t\t\t0);");
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(null, 0, 'i_111002',\t\t\t0);");
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(null, 0, 'i_111003',\t\t\t0);");
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(null, 0, 'i_111004',\t\t\t0);");
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(null, 0, 'i_111005',\t\t\t0);");
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(null, 0, 'i_111006',\t\t\t0);");
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(null, 0, 'i_111007',\t\t\t0);");  
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(null, 0, 'i_111008',\t\t\t0);");

    // These rows continue the numbering: group_all is 9, then 10 to 15 for overdue, today, week,
    // month, upcoming and closed. Reordering them would shift the imageid values the group rows
    // use.
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(null, 0, 'group_all',\t\t\t0);");
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(null, 0, 'group_overdue',\t\t0);");
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(null, 0, 'group_today',\t\t0);");
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(null, 0, 'group_week',\t\t0);");
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(null, 0, 'group_month',\t\t0);");
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(null, 0, 'group_upcoming',\t0);");
    myWritableDb.execSQL("INSERT INTO image_decode VALUES(null, 0, 'group_closed',\t\t0);");

    // Single totals row with _id 0 and zero count and amount.
    myWritableDb.execSQL("INSERT INTO bill_total_date  VALUES(0,0, 0);");
    // Columns follow the table definition: _id, count, amount, name, groupoption, imageid. Here
    // All gets groupoption 1 and image 9 (group_all); each later row raises both by one, up to All
    // Closed with 7 and 15.
    myWritableDb.execSQL("INSERT INTO bill_total_group  VALUES(null,0, 0, 'All'\t\t\t,1, 9);");
    myWritableDb.execSQL("INSERT INTO bill_total_group  VALUES(null,0, 0, 'Overdue'\t\t,2, 10);");
    myWritableDb.execSQL("INSERT INTO bill_total_group  VALUES(null,0, 0, 'Today'\t\t,3, 11);");
    myWritableDb.execSQL("INSERT INTO bill_total_group  VALUES(null,0, 0, 'Within Week'\t,4, 12);");
    myWritableDb.execSQL("INSERT INTO bill_total_group  VALUES(null,0, 0, 'Within Month'\t,5, 13);");
    myWritableDb.execSQL("INSERT INTO bill_total_group  VALUES(null,0, 0, 'All Upcoming'\t,6, 14);");
    myWritableDb.execSQL("INSERT INTO bill_total_group  VALUES(null,0, 0, 'All Closed'\t,7, 15);");
    // Current Month gets groupoption 8 and reuses image 13, the group_month icon.
    // insertDefaultRows adds the same row on upgrade.
    myWritableDb.execSQL("INSERT INTO bill_total_group  VALUES(null,0, 0, 'Current Month',8, 13);");
  }

  /**
   * Applies every change made since oldVersion by entering the switch at that version and falling
   * through the later cases. Example: oldVersion 2 skips case 1, adds sysconf rows 21 to 40 and
   * the Current Month group, then creates pymthist and the taskdata columns. An oldVersion of 4 or
   * any other value matches no case and changes nothing. Android runs this method inside a
   * transaction, so an exception rolls back every step.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase myWritableDb, int oldVersion, int newVersion) {

    // Each step falls through so that every later upgrade is applied too
    switch(oldVersion) {

      case 1:
        // The explicit _id values 11 to 20 must not already exist in sysconf, because a duplicate
        // primary key makes execSQL throw and the whole upgrade rolls back.
        myWritableDb.execSQL("INSERT INTO sysconf VALUES(11,'-1',\t\t \t'-1'\t\t\t);");
        myWritableDb.execSQL("INSERT INTO sysconf VALUES(12,'',\t \t\t''\t\t\t\t);");
        myWritableDb.execSQL("INSERT INTO sysconf VALUES(13,'',\t \t\t''\t\t\t\t);");
        myWritableDb.execSQL("INSERT INTO sysconf VALUES(14,'-1',\t \t\t'-1'\t\t\t);");
        myWritableDb.execSQL("INSERT INTO sysconf VALUES(15,'-1',\t \t\t'-1'\t\t\t);");
        myWritableDb.execSQL("INSERT INTO sysconf VALUES(16,'-1',\t \t\t''\t\t\t\t);");
        myWritableDb.execSQL("INSERT INTO sysconf VALUES(17,'-1',\t \t\t''\t\t\t\t);");
        myWritableDb.execSQL("INSERT INTO sysconf VALUES(18,'-1',\t \t\t''\t\t\t\t);");
        myWritableDb.execSQL("INSERT INTO sysconf VALUES(19,'-1',\t \t\t''\t\t\t\t);");
        myWritableDb.execSQL("INSERT INTO sysconf VALUES(20,'-1',\t \t\t''\t\t\t\t);");
        // fall through
      case 2:
        // Shared with no other caller here; its rows duplicate the end of onCreate's sysconf and
        // group seeding.
        insertDefaultRows(myWritableDb);
        // fall through
      case 3://adding table that stores payment history
        // Same table definition as in onCreate. The ALTER statements that follow can add taskdata
        // columns marked NOT NULL to existing bills only because each has a default, which sets
        // every existing row to 0.
        myWritableDb.execSQL("CREATE TABLE pymthist(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            " parentid INTEGER NOT NULL DEFAULT 0," +
            " pymtamount INTEGER NOT NULL DEFAULT 0," +
            " pymtdate INTEGER NOT NULL DEFAULT 0," +
            " pymtdata1 INTEGER NOT NULL DEFAULT 0," +
            " pymtdata2 TEXT," +
            " pymtdata3 TEXT" +
            " ) ");

        //task data columns 
        myWritableDb.execSQL("ALTER TABLE bill ADD COLUMN taskdata01 INTEGER NOT NULL DEFAULT 0;");
        myWritableDb.execSQL("ALTER TABLE bill ADD COLUMN taskdata02 INTEGER NOT NULL DEFAULT 0;");
        myWritableDb.execSQL("ALTER TABLE bill ADD COLUMN taskdata03 INTEGER NOT NULL DEFAULT 0;");
        myWritableDb.execSQL("ALTER TABLE bill ADD COLUMN taskdata04 INTEGER NOT NULL DEFAULT 0;");
        myWritableDb.execSQL("ALTER TABLE bill ADD COLUMN taskdata05 INTEGER NOT NULL DEFAULT 0;");
        myWritableDb.execSQL("ALTER TABLE bill ADD COLUMN taskdata06 INTEGER NOT NULL DEFAULT 0;");
        myWritableDb.execSQL("ALTER TABLE bill ADD COLUMN taskdata07 INTEGER NOT NULL DEFAULT 0;");
        myWritableDb.execSQL("ALTER TABLE bill ADD COLUMN taskdata08 INTEGER NOT NULL DEFAULT 0;");
        myWritableDb.execSQL("ALTER TABLE bill ADD COLUMN taskdata09 INTEGER NOT NULL DEFAULT 0;");
        myWritableDb.execSQL("ALTER TABLE bill ADD COLUMN taskdata10 INTEGER NOT NULL DEFAULT 0;");

        // Ends the fall-through after the last step, the one that reaches version 4.
        break;
    }

  }

  private static void insertDefaultRows(SQLiteDatabase myWritableDb) {
    // Inserts sysconf rows 21 to 40 with '-1' in both columns, then one bill_total_group row for
    // Current Month. Its null _id becomes one past the highest group id used so far, and its
    // imageid 13 points to the group_month image from onCreate's seed data.
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(21,'-1',\t\t \t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(22,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(23,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(24,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(25,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(26,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(27,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(28,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(29,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(30,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(31,'-1',\t\t \t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(32,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(33,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(34,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(35,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(36,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(37,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(38,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(39,'-1',\t \t\t'-1'\t\t\t);");
    myWritableDb.execSQL("INSERT INTO sysconf VALUES(40,'-1',\t \t\t'-1'\t\t\t);");
    // Current month group
    myWritableDb.execSQL("INSERT INTO bill_total_group  VALUES(null,0, 0, 'Current Month',8, 13);");
  }
}
