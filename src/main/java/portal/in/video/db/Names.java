package portal.in.video.db;

/**
 * Stores names of sql tables etc.
 */
public final class Names {
    public static final String TAB_ROLES = "V_ROLES";
    public static final String TAB_CONFIG = "V_CONFIG";   
    public static final String TAB_CATEGORIES = "V_CATEGORIES";
    public static final String TAB_USERS = "V_USERS";
    public static final String TAB_FILE_TYPES = "V_FILE_TYPES";
    public static final String TAB_FILES = "V_FILES";
    public static final String TAB_MOVIES = "V_MOVIES";
    public static final String TAB_REVIEWS = "V_REVIEWS";
    public static final String TAB_USERS_ROLES = "V_USERS_ROLES";
    
    /**
     * The order of each column array matches the order of the row arrays built in Data. Data reads
     * categories by index ([0] ID, [2] NAME) and file types by index ([0] ID, [1] NAME), so
     * reordering these columns breaks those lookups.
     */
    public static final String[] TAB_COLS_ROLES = new String[] {
		"ID",
		"NAME"};
    public static final String[] TAB_COLS_CONFIG = new String[] {
		"KEY",
		"VALUE"};
    /**
     * The trailing comma is allowed by Java and adds no element. The array still has four columns.
     */
    public static final String[] TAB_COLS_CATEGORIES = new String[] {
		"ID",
		"PARENT",
		"NAME",
		"DESCRIPTION",};
    
    public static final String[] TAB_COLS_USERS = new String[] {
		"ID", 
		"STATUS", 
		"IS_ADMIN",
		"LOGIN", 
		"CRE_DATE", 
		"FIRSTNAME", 
		"LASTNAME", 
		"NICKNAME", 
		"PHONE_1", 
		"PHONE_2", 
		"E_MAIL"};

    
    public static final String[] TAB_COLS_FILE_TYPES = new String[] {
		"ID",
		"NAME",
		"DESCRIPTION"};
    public static final String[] TAB_COLS_FILES = new String[] {
		"ID",
		"USER_ID",
		"TYPE_ID",
		"STATUS",
		"NAME",
		"SOURCE",
		"CONTENT", };
    /**
     * TITLE and DESCRIPTION have length limits in the LEN_MOVIES_* constants below.
     */
    public static final String[] TAB_COLS_MOVIES = new String[] {
		"ID",
		"STATUS",
		"USER_ID",
		"CATEGORY_ID",
		"CRE_DATE",
		"FILE_ID",
		"ADVERTISEMENT_ID",
		"TITLE",
		"DESCRIPTION"};
    public static final String[] TAB_COLS_REVIEWS = new String[] {
		"ID",
		"STATUS",
		"USER_ID",
		"MOVIE_ID",
		"REVIEW",
		"POINTS"};
    public static final String[] TAB_COLS_USERS_ROLES = new String[] {
		"USER_ID",
		"ROLE_ID"};
    
    /**
     * Sequence names, one per table that has generated IDs.
     */
    public static final String SEQ_CATEGORIES = "V_CAT_S";  
	public final static String SEQ_USERS = "V_USE_S";
    public final static String SEQ_FILES = "V_FIL_S";
    public final static String SEQ_MOVIES = "V_MOV_S";
	public final static String SEQ_REVIEWS = "V_REV_S";
	public final static String SEQ_FILE_TYPES = "V_FT_S";
    
	/** Max length for the string in movies (TITLE) */
    public final static int LEN_MOVIES_TITLE = 100;
    /** Max length for the string in movies (DESCRIPTION) */
    public final static int LEN_MOVIES_DESCRIPTION = 500;
    /** Max length for the string in user first name */
    public final static int LEN_USERS_FIRSTNAME = 100;
    /** Max length for the string in user last name */
    public final static int LEN_USERS_LASTNAME = 100;
    /** Max length for the string in user nickname */
    public final static int LEN_USERS_NICKNAME = 100;
    /** Max length for the string in user first phone */
    public final static int LEN_USERS_PHONE_1 = 100;
    /** Max length for the string in user second phone */
    public final static int LEN_USERS_PHONE_2 = 100;
    /** Max length for the string in user e-mail */
    public final static int LEN_USERS_E_MAIL = 100;	
}
