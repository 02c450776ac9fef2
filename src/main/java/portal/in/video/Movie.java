/*
 * Holds one movie record as plain mutable fields. The numeric id is fixed by the constructor, and
 * every other value arrives through setters. Each string setter turns null into "", so the string
 * getters never return null. Status stays at -1 until setStatus is called.
 */
package portal.in.video;

public final class Movie
{
	/**
	 * The id is set only by the constructor and has no setter.
	 */
	private int id = -1;
	private int status = -1;
	/**
	 * The ids and the creation date are kept as strings, and each starts as "" until it is set.
	 */
	private String categoryId = "", userId = "", fileId = "", advId = "", creDate = "";
	private String title = "", description = "", ownerNickname = "", fileName = "", advName = "";

	public Movie(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	public int getStatus()
	{
		return status;
	}

	public String getCategoryId()
	{
		return categoryId;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getFileId()
	{
		return fileId;
	}

	public String getAdvId()
	{
		return advId;
	}

	public String getCreDate()
	{
		return creDate;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	public String getOwnerNickname()
	{
		return ownerNickname;
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getAdvName()
	{
		return advName;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setCategoryId(String categoryId)
	{
		// Null is stored as "", so callers can use the getter's result without a null check. The
		// other string setters follow the same rule.
		this.categoryId = (categoryId != null) ? categoryId : "";
	}

	public void setUserId(String userId)
	{
		this.userId = (userId != null) ? userId : "";
	}

	public void setFileId(String fileId)
	{
		this.fileId = (fileId != null) ? fileId : "";
	}

	public void setAdvId(String advId)
	{
		this.advId = (advId != null) ? advId : "";
	}

	public void setCreDate(String creDate)
	{
		this.creDate = (creDate != null) ? creDate : "";
	}

	public void setTitle(String title)
	{
		this.title = (title != null) ? title : "";
	}

	public void setDescription(String description)
	{
		this.description = (description != null) ? description : "";
	}

	public void setOwnerNickname(String ownerNickname)
	{
		this.ownerNickname = (ownerNickname != null) ? ownerNickname : "";
	}

	public void setFileName(String fileName)
	{
		this.fileName = (fileName != null) ? fileName : "";
	}

	public void setAdvName(String advName)
	{
		this.advName = (advName != null) ? advName : "";
	}
}
