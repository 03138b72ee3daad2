/*
 * Base RecyclerView adapter over a checkable, collapsible tree made of the nested Node class.
 * Entries passed to setDataList are kept in allData and walked as roots, with descendants reached
 * through each node's children. displayData is the flattened list of visible rows that
 * getItemCount and getData index. setExpandLevel fills it once from a depth limit, and
 * ExpandOrCollapse toggles one row's flag and rebuilds it with filterNode. checkNode sets a whole
 * subtree and then propagates the result up through the parents.
 */
package cc.inches.fl.view.secondarylist;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>类说明：</b>可用于RecyclerView 展开收缩钩选<br>
 */
public abstract class BaseRcTreeAdapter extends RecyclerView.Adapter {
	protected OnChangeCheckStatusListener mOnChangeCheckStatusListener;
	/** 展示用的数据集合 */
	private List<Node> displayData = new ArrayList<>();
	/** 所有的数据集合 */
	private List<Node> allData = new ArrayList<>();

	protected OnItemClickListener myItemClickListener;
	protected int expandIcon = 0;
	protected int collapseIcon = 0;

	public BaseRcTreeAdapter() {
	}

	/** 为适配器设置数据 */
	public void setDataList(List<Node> res) {
		this.setDataList(res, 0);
	}

	/**
	 * allData gets a new list of the same node references, so later changes to res do not alter
	 * the rows, but changes to the nodes themselves do.
	 */
	public void setDataList(List<Node> res, int expandLevel) {
		displayData.clear();
		allData.clear();
		if (res != null) {// 放入数据列表到指定容器中
			allData.addAll(res);
		}
		setExpandLevel(expandLevel, allData);// 遍历展开列表
		notifyDataSetChanged();// 刷新数据
	}

	/** 清除数据 */
	public void clear() {
		displayData.clear();
		allData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return displayData.size();
	}

	/** 获取适配器中显示的数据集合 */
	public List<Node> getDisplayDataList() {
		return displayData;
	}

	/** 获取适配器中的数据集合 */
	public List<Node> getAllDataList() {
		return allData;
	}

	/** 获取适配器中的数据项 */
	public Node getData(int pos) {
		// Positions at or past the end return null instead of throwing.
		return pos < displayData.size() ? displayData.get(pos) : null;
	}

	public BaseRcTreeAdapter setOnChangeCheckStatusListener(
			OnChangeCheckStatusListener onChangeCheckStatusListener) {
		this.mOnChangeCheckStatusListener = onChangeCheckStatusListener;
		return this;
	}

	public BaseRcTreeAdapter setOnItemClickListener(OnItemClickListener listener) {
		this.myItemClickListener = listener;
		return this;
	}

	public BaseRcTreeAdapter setExpandAndCollapseIcon(int expandIcon,
			int collapseIcon) {
		// Icon ids of zero or below are stored as 0.
		this.expandIcon = expandIcon <= 0 ? 0 : expandIcon;
		this.collapseIcon = collapseIcon <= 0 ? 0 : collapseIcon;
		return this;
	}

	// 初始化展开列表
	public void setExpandLevel(int level, List<Node> data) {
		if (data == null || data.isEmpty()) {
			return;
		}
		// Appends visible nodes in pre-order, parent before children, without clearing displayData
		// first. It recurses into hidden nodes too, so their expand flags are reset for the chosen
		// level.
		for (int i = 0; i < data.size(); i++) {
			Node n = data.get(i);
			// Node here is the nested BaseRcTreeAdapter.Node, whose roots are level 1, so
			// getLevel()-1 is depth from 0. With level 0 only roots are shown, collapsed;
			// with level 1 roots are expanded and shown, children shown collapsed, grandchildren
			// collapsed and hidden.
			if (n.getLevel() - 1 < level) {// 显示项
				n.setExplaned(true);
				displayData.add(n);
			} else if (n.getLevel() - 1 == level) {
				n.setExplaned(false);
				displayData.add(n);
			} else {
				n.setExplaned(false);
			}
			setExpandLevel(level, n.getChildrens());
		}
	}

	/** 获取所有被选中的项(包括子项) */
	public List<Node> getSelectedNode() {
		List<Node> selectList = new ArrayList<>();
		selectedNode(allData, selectList);
		return selectList;
	}

	/**
	 * Collects checked nodes in pre-order from every level, so a checked parent and its checked
	 * children all appear in the result.
	 */
	private void selectedNode(List<Node> data, List<Node> result) {
		if (data == null || data.isEmpty() || result == null) {
			return;
		}
		for (int i = 0; i < data.size(); i++) {
			Node n = data.get(i);
			if (n.isChecked()) {
				result.add(n);
			}
			if (!n.isLeaf()) {
				selectedNode(n.getChildrens(), result);
			}
		}
	}

	/** 点击的项也选中 */
	public void selectedClick(Node n) {
		// Checks the node and its whole subtree but leaves parents untouched, unlike checkNode.
		n.setChecked(true);
		for (int i = 0; i < n.getChildrens().size(); i++) {
			selectedClick(n.getChildrens().get(i));
		}
	}

	public void cancelSelectedClick(Node n) {
		n.setChecked(false);
		for (int i = 0; i < n.getChildrens().size(); i++) {
			cancelSelectedClick(n.getChildrens().get(i));
		}// 递归遍历树项
	}

	/** 选中节点(包括子节点) */
	public void checkNode(Node n, boolean isChecked) {
		// The subtree is set first so that, when checking, the sibling test in checkParentNode
		// sees this node already checked.
		checkNode2(n, isChecked);// 钩选节点Node以及Node下面的子集
		checkParentNode(n, isChecked);// 钩选node父集
	}

	private void checkNode2(Node n, boolean isChecked) {// node为当前节点
		n.setChecked(isChecked);// 设置选中状态
		for (int i = 0; i < n.getChildrens().size(); i++) {
			checkNode2(n.getChildrens().get(i), isChecked);
		}
	}

	/** 递归选中节点n的父节点(向上冲刷) */
	private void checkParentNode(Node n, boolean isChecked) {
		n.setChecked(isChecked);// 设置当前节点选中状态
		if (n.getParent() == null) {// 无父节点 返回
			return;
		}
		// A parent becomes checked only when every one of its children is checked, and the test
		// then repeats one level up. Example: parent with children A and B: checking A leaves the
		// parent unchecked while B is unchecked; checking B then checks the parent and tests the
		// grandparent.
		if (isChecked) {
			if (!n.getParent().isChecked()) {
				boolean flag = true;
				// 判断是否所有兄弟节点都选中
				for (int i = 0; i < n.getParent().getChildrens().size(); i++) {
					if (!n.getParent().getChildrens().get(i).isChecked()) {
						flag = false;
						break;
					}
				}
				if (flag)// 兄弟节点全部选中
					checkParentNode(n.getParent(), isChecked);// 此时钩选的是父节点
			}
		} else {// 取消选中
			// Unchecking a node clears each checked ancestor in turn, stopping at the first
			// unchecked one; siblings keep their state.
			if (n.getParent().isChecked()) {
				checkParentNode(n.getParent(), isChecked);// 此时取消选中的是父节点
			}// 递归清空选中父节点链(向上递归)
		}
	}

	/**
	 * location is an index into displayData, not allData; leaf rows and out-of-range indexes are
	 * ignored.
	 */
	public void ExpandOrCollapse(int location) {
		Node n = getData(location);// 查询显示的条目
		if (n != null) {
			if (!n.isLeaf()) {// 有子节点才切换展开/收缩
				n.setExplaned(!n.isExplaned());
				displayData.clear();
				// Rebuilding from the roots uses each node's stored flag, so a re-expanded node
				// shows its descendants with the expanded state they had before.
				filterNode(allData, displayData);// 重新计算显示的条目
				notifyDataSetChanged();
			}
		}
	}

	// 递归加入列表
	private void filterNode(List<Node> nodes, List<Node> result) {
		if (nodes == null || nodes.isEmpty()) {
			return;
		}
		for (int i = 0; i < nodes.size(); i++) {
			Node n = nodes.get(i);
			result.add(n);
			if (!n.isLeaf()) {
				if (n.isExplaned()) {// 展开时加入子节点
					filterNode(n.getChildrens(), result);
				}
			}
		}
	}

	/**
	 * 条目点击监听
	 */
	public interface OnItemClickListener {
		public void onItemClick(RecyclerView.ViewHolder holder, int position);
	}

	/**
	 * 条目选中状态改变监听
	 */
	public interface OnChangeCheckStatusListener {

		public void OnChangeCheckStatus();
	}

	/**
	 * 树节点
	 */
	public static class Node {
		private Node parent = null;
		private List<Node> childrens = new ArrayList<>();
		private boolean isChecked = false;
		private boolean isExpand = true;
		private boolean hasCheckBox = true;
		private String title;
		private Object value;
		@SuppressWarnings("unused")
		private boolean isVisiable = true;

		public Node(String title, Object value) {
			this.title = title;
			this.value = value;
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

		public Object getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Rejects the node itself and any node already present by equals; otherwise it appends the
		 * node and points its parent at this node.
		 */
		public void addChildren(Node node) {
			if (node == this)// parent is itself
				return;
			if (!this.childrens.contains(node)) {// children not existed
				this.childrens.add(node);
				node.setParent(this);
			}
		}

		public void removeChildren(Node node) {
			if (this.childrens.contains(node)) {
				this.childrens.remove(node);
			}
		}

		public void removeChildren(int location) {
			this.childrens.remove(location);
		}

		public void clearChildrens() {
			this.childrens.clear();
		}

		/**
		 * True when node is any ancestor, not only the direct parent, found by walking up the
		 * parent chain.
		 */
		public boolean isParent(Node node) {// is node parent
			if (parent == null)// has no parent
				return false;
			if (parent.equals(node))// parent is node
				return true;
			return parent.isParent(node);// check ancestors
		}

		public int getLevel() {
			return parent == null ? 1 : parent.getLevel() + 1;// children level
		}

		/**
		 * True when any ancestor up to the root is collapsed, e.g. a grandchild of a collapsed
		 * root returns true even if its own parent is expanded.
		 */
		public boolean isParentCollapsed() {// is any ancestor collapsed
			if (isRoot())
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
	}
}
