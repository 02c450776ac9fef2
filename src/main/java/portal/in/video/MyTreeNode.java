package portal.in.video;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Węzeł drzewa kategorii: ID kategorii i jej nazwa, pokazywana w drzewie.
 */
public class MyTreeNode extends DefaultMutableTreeNode {
	private final int id;

	public MyTreeNode(int id, String name, String description){
		super(name);
		this.id = id;
	}

	public int getId(){
		return id;
	}

	/** Nazwa pokazywana teraz w drzewie, także po zmianie. */
	public String getName(){
		return getUserObject().toString();
	}
}
