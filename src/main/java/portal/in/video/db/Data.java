package portal.in.video.db;

import java.util.ArrayList;

import portal.in.gui.Util;
import portal.in.video.Movie;
import portal.in.video.Utils;

/**
* Stores data in static variables from database
*/
public final class Data {
	
	private static ArrayList categories = null;
	private static ArrayList users = null;
	private static ArrayList simpleUsers = null;
	
	private static ArrayList fileTypes = null;
	/**
	 * Final and never null, so clear() empties it in place instead of reassigning it.
	 */
	private final static ArrayList movies = new ArrayList();
	
	 /**
	 * Clears all stored data; 
	 * Data will be downloaded from database by sending query; 
	 */
	public static void clear() {
		categories = null;
		users = null;
		simpleUsers = null;
		
		fileTypes = null;
		movies.clear();
	}
	/**
	 * Gets categories: (ID, PARENT, NAME, DESCRIPTION)
	 */
	public static ArrayList getCategories() {
		if(categories == null) categories = StaticDescriptors.TAB_DESC_CATEGORIES.getRows();
		return categories;
	}
	
    /**
     * Inserts data to database; ID will be automatically created;
     * (ID, PARENT, NAME, DESCRIPTION)
	 * @param name
	 * @param parent
	 * @param description
	 * @return newly created global ID, -1 if category not created;
	 */
	public static int addCategory(String name, String parent, String description) {
		ArrayList theCategories = getCategories();
		// If loading fails, nothing is sent to the database and -1 is returned.
		if(null == theCategories) return -1;
		int returnKey = SQL.addCategory(name, parent, description);
		// A null parent or description is cached as "" so every cached row has four non-null entries.
		if(returnKey != -1) theCategories.add(new String[] {""+returnKey, (parent != null ? parent : ""), name, (description != null ? description : "")});
		return returnKey;
	}
	/**
	 * Removes record where ID; 
	 * both from database and static arraylist;
	 * @param ID id key
	 * @return true if removed
	 */
	public static boolean deleteCategory(String ID) {
		ArrayList theCategories = getCategories();
		if(null == theCategories) return false;
		// The cached list changes only after the database reports success. ID must not be null.
		boolean removed = SQL.deleteCategory(ID);
		if(removed) {
			for(int i=0; i<theCategories.size(); i++) {
				if(ID.equals(((String[])theCategories.get(i))[0])) {
					theCategories.remove(i);
					break;
				}
			}
		}
		return removed;
	}
	
	/**
	 * Changes NAME and DESCRIPTION; 
	 * both in database and in static arraylist;
	 * @return true if changed
	 */
	public static boolean modifyCategory(String ID, String name, String description) {
		ArrayList theCategories = getCategories();
		if(null == theCategories) return false;
		boolean modified = SQL.modifyCategory(ID, name, description);
		if(modified) {
			for(int i=0; i<theCategories.size(); i++) {
				String[] record = (String[])(theCategories.get(i));
				if(ID.equals(record[0])) {
					record[2] = name;
					record[3] = (description != null ? description : "");
					break;
				}
			}
		}
		return modified;
	}

	/**
	 * Gets users: (ID, STATUS, IS_ADMIN, LOGIN, CRE_DATE, FIRSTNAME, LASTNAME, 
	 * NICKNAME, PHONE_1, PHONE_2, E_MAIL)
	 */
	public static ArrayList getUsers() {
		if(users == null) users = StaticDescriptors.TAB_DESC_USERS.getRows();
		return users;
	}
	
	
	/**
	 * Gets users having a nickname, ordered by nickname
	 */
	public static ArrayList getSimpleUsers() {
		if(simpleUsers == null) simpleUsers = StaticDescriptors.TAB_SIMPLEDESC_USERS.getRows(" where NICKNAME is not null order by NICKNAME");
		return simpleUsers;
	}
	
	/**
	 * Gets movie if already opened, otherwise loads it via SQL and keeps it;
	 */
	public static Movie getMovie(int id) {
		// Linear search by id. A movie stays cached until clear(), so callers share one instance.
		for(int i=0; i<movies.size(); i++) {
			Movie theMovie = (Movie) movies.get(i);
			if(theMovie.getId() == id) return theMovie;
		}
		Movie theMovie = SQL.getMovie(id);
		// A null result is not cached, so a missing id is queried again on every call.
		if(theMovie != null) movies.add(theMovie);
		return theMovie;
	}
	/**
	 * Creates movie
	 */
	public static Movie createNewMovie() {
		// If the user declines, null is returned with no database call, the same as a failed
		// insert.
		if(!Utils.askUser(Util.getString(Data.class, "newMovieQuery"))) return null;
		Movie theMovie = SQL.createNewMovie();
		if(theMovie != null) movies.add(theMovie);
		return theMovie;	
	}
	/**
	 * Gets file types: (ID, NAME, DESCRIPTION)
	 */
	public static ArrayList getFileTypes() {
		if(fileTypes == null) fileTypes = StaticDescriptors.TAB_DESC_FILE_TYPES.getRows();
		return fileTypes;
	}
	/**
	 * Prepares file types: only data;
	 */
	public static ArrayList prepareFileTypesDataArrayList() {
		ArrayList theFileTypes = getFileTypes();
		if(theFileTypes == null) return null;
		ArrayList fileTypesDataValue = new ArrayList(theFileTypes.size());
		// Column 1 is NAME. This list and the index list below have the same order, so position i
		// in both refers to the same file type.
		for(int i =0; i< theFileTypes.size(); i++) fileTypesDataValue.add(((String[])(theFileTypes.get(i)))[1]);
		return fileTypesDataValue;
	}
	/**
	 * Prepares file types: ID for indexing;
	 */
	public static ArrayList prepareFileTypesIndexArrayList() {
		ArrayList theFileTypes = getFileTypes();
		if(theFileTypes == null) return null;
		ArrayList fileTypesIndexValue = new ArrayList(theFileTypes.size());
		for(int i =0; i< theFileTypes.size(); i++) {
			String[] type = (String[])(theFileTypes.get(i));
			// Throws NumberFormatException if a cached ID is not numeric.
			fileTypesIndexValue.add(new Integer(type[0]));
		}
		return fileTypesIndexValue;
	}

	
	public static int addFileType(String name, String description) {
		ArrayList theFileTypes = getFileTypes();
		if(theFileTypes == null) return -1;
		int key = SQL.addFileType(name, description);
		// Only positive keys are cached, but the key is returned either way.
		if(key > 0)  theFileTypes.add(new String[] {""+key, name, (description != null ? description : "")});
		return key;
	}

	public static boolean deleteFileType(String id) {
		ArrayList theFileTypes = getFileTypes();
		if(theFileTypes == null) return false;
		boolean removed = SQL.deleteFileType(id);
		if(removed) {
			for(int i=0; i<theFileTypes.size(); i++) {
				if(id.equals(((String[])theFileTypes.get(i))[0])) {
					theFileTypes.remove(i);
					break;
				}
			}
		}
		return removed;
	}
	public static boolean modifyFileType(int index, String name,
			String description) {
		ArrayList theFileTypes = getFileTypes();
		if(theFileTypes == null) return false;
		// index is a position in the cached list, not an ID. An out-of-range value throws before
		// any SQL runs.
		String[] theFileType = (String[]) theFileTypes.get(index);
		boolean modified = SQL.modifyFileType(theFileType[0], name, description);
		// The row array is changed in place, so lists already returned by getFileTypes see the new
		// name and description. The prepared data and index lists are separate copies and must be rebuilt.
		if(modified) {
			theFileType[1] = name;
			theFileType[2] = (description != null ? description : "");
		}
		return modified;
	}

	
}
