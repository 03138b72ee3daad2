/*
 * Serializable tree node that carries a title and a string value, plus parentId and curId strings
 * for records linked by id. Unlike the adapter's nested Node, roots have level 0, and addNode
 * appends a child without setting that child's parent, so callers link parents separately with
 * setParent. A separate parents list grows through setParents, which skips null and duplicates.
 * Expansion and check flags work as in the adapter's node but are not read by any code here.
 */
package cc.inches.fl.view.secondarylist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Node implements Serializable {
	private Node parent = null;
	private List<Node> childrens = new ArrayList<Node>();

	private boolean isChecked = false;
	private boolean isExpand = true;
	private boolean hasCheckBox = true;
	private String title;
	private String value;

	@SuppressWarnings("unused")
	private boolean isVisiable = true;
	
	/**
	 * Stored as given and only read back through their getters; no method here links nodes by
	 * these ids.
	 */
	private String parentId = null;
	private String curId = null;
	private List<Node> parents = new ArrayList<Node>();

	public Node(String title, String value,String parentId ,String curId) {
		this.title = title;
		this.value = value;
		this.parentId = parentId;
		this.curId = curId;
		
	}

	public List<Node> getParents() {
		return parents;
	}

	/**
	 * Appends rather than replaces, so the list can hold several nodes; duplicates by equals are
	 * ignored.
	 */
	public void setParents(Node node) {
		if (node != null&&!this.parents.contains(node)) {
			this.parents.add(node);
		}
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildrens() {
		return childrens;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isExplaned() {
		return isExpand;
	}

	public void setExplaned(boolean isExplaned) {
		this.isExpand = isExplaned;
	}

	public boolean hasCheckBox() {
		return hasCheckBox;
	}

	public void setHasCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Duplicates by equals are skipped; the child's parent reference is left unchanged.
	 */
	public void addNode(Node node) {
		if (!this.childrens.contains(node)) {// children not existed
			this.childrens.add(node);
		}
	}

	public void removeNode(Node node) {
		if (this.childrens.contains(node)) {
			this.childrens.remove(node);
		}
	}

	public void removeNode(int location) {
		this.childrens.remove(location);
	}

	/**清空子集*/
	public void clears() {
		this.childrens.clear();
	}

	public boolean isParent(Node node) {// is node parent
		if (parent == null)// has no parent
			return false;
		if (parent.equals(node))// parent is node
			return true;
		return parent.isParent(node);// check ancestors
	}

	/**
	 * Counts the steps up to the root: a root is 0, its child 1 and its grandchild 2.
	 */
	public int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;// children level
	}

	public boolean isParentCollapsed() {// is any ancestor collapsed
		if (parent == null)
			return false;
		if (!parent.isExplaned())
			return true;
		else
			return parent.isParentCollapsed();
	}

	/** 没有子集 */
	public boolean isLeaf() {
		return childrens.size() < 1;// no childrens
	}

	public String getCurId() {
		return curId;
	}

	public String getParentId() {
		return parentId;
	}

	
}
