package com.miretia.internal.xml;

import java.util.Iterator;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wraps a DOM node list so it can be walked with for-each; item() returns a fresh zzg wrapper on
 * every call, not the node held by the list.
 */
public class zzi implements Iterable<zzg>, NodeList
{
	
	private NodeList nodeList;
	
	public zzi(NodeList nodeList)
	{
		this.nodeList = nodeList;
	}
	
	@Override
	public Iterator<zzg> iterator()
	{
		return new zzh(this.nodeList);
	}
	
	public zzg zzaInternal(int index)
	{
		return new zzg(this.nodeList.item(index));
	}
	
	@Override
	public int getLength()
	{
		return nodeList.getLength();
	}
	
	@Override
	public Node item(int index)
	{
		return zzaInternal(index);
	}
	
}
