/*
 * Back stack of BaseFragment objects for one tab, with index 0 at the bottom and the newest
 * fragment on top. The add and replace methods first give the fragment this stack's owner, its
 * container id and the system FragmentManager. All methods except clear lock on the instance.
 * Out-of-range requests end differently by method: removeFragment returns false, getFragment
 * returns null, and removeAndReturnFragment(int) throws.
 */
package jp.co.cyleza.fragments.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Stack;

public final class FragManager {
	
	private Stack<BaseFragment> fragments = new Stack<BaseFragment>();

	public synchronized boolean addFragment(BaseFragment fragment,
			FragManager manager, int content_frame,
			FragmentManager SysFragmentManager) {

		fragment.setFragManager(manager);
		fragment.setContentFrame(content_frame);
		fragment.setFragmentManager(SysFragmentManager);

		// Stack.push returns its argument, so this is true for any non-null fragment.
		return fragments.push(fragment) != null;
	}

	public synchronized Fragment addAndReturnFragment(BaseFragment fragment,
			FragManager manager, int content_frame,
			FragmentManager SysFragmentManager) {
		
		fragment.setFragManager(manager);
		fragment.setContentFrame(content_frame);
		fragment.setFragmentManager(SysFragmentManager);

		return fragments.push(fragment);
	}

	/**
	 * 指定する index の要素を配列から削除
	 */
	public synchronized boolean removeFragment(int index) {
		// Index 0 is the bottom of the stack; an out-of-range index returns false instead of
		// throwing.
		if (index >= fragments.size() || index < 0) {
			return false;
		}
		fragments.remove(index);
		return true;
	}

	public synchronized boolean removeFragment() {

		if (fragments.isEmpty() == true) {
			return false;
		}

		fragments.pop();

		return true;
	}

	public synchronized BaseFragment removeAndReturnFragment(int index) {
		// Unlike removeFragment(int), a bad index throws here.
		if (index >= fragments.size() || index < 0) {
			throw new RuntimeException("index out of stack bound");
		}

		return fragments.remove(index);
	}

	public synchronized BaseFragment removeAndReturnFragment() {
		if (fragments.isEmpty() == true) {
			return null;
		}

		return fragments.pop();
	}

	public synchronized boolean removeAllFragments() {
		fragments.removeAll(fragments);
		return true;
	}

	public synchronized BaseFragment getFragment() {
		if (fragments.size() == 0) {
			return null;
		} else {
			return fragments.peek();
		}
	}

	public synchronized BaseFragment getFragment(int index) {
		if (index >= fragments.size() || index < 0) {
			return null;
		} else {
			return fragments.get(index);
		}
	}

	public synchronized BaseFragment replaceAndReturnFragment(BaseFragment fragment, int id,
			FragManager manager, int content_frame,
			FragmentManager SysFragmentManager) {
		fragment.setFragManager(manager);
		fragment.setContentFrame(content_frame);
		fragment.setFragmentManager(SysFragmentManager);

		// id is a stack index, and Vector.set throws ArrayIndexOutOfBoundsException when it is out
		// of range, after the fragment has already been configured.
		this.fragments.set(id, fragment);
		return fragment;
	}

	public synchronized boolean isEmpty() {
		return fragments.isEmpty();
	}

	public synchronized int size() {
		return fragments.size();
	}

	public void clear() {
		fragments.clear();
	}
}
