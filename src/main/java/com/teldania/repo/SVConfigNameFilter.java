/*
 * Filters substitution parameter configuration names against a wildcard pattern, collects an
 * ALSubstitutionParameter for each accepted name, and returns them sorted and paged. The
 * constructor parses the filter once into flags and upper-case fragments; accept runs matches and
 * adds to the list; setFetchWindow sets the 1-based page that getSubstitutionParameters cuts from
 * the sorted list.
 */
package com.teldania.repo;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class SVConfigNameFilter
{
	private String nameFilter = null;
	private String[] nameFilterPatterns = new String[0];
	private boolean bNameExactMatch = false;
	private boolean bNameExactMatchStart = false;
	private boolean bNameExactMatchEnd = false;
	private int _recordsFrom = -1;
	private int _fetchSize = -1;
	
	private LinkedList<ALSubstitutionParameter> svConfigObjects = new LinkedList<ALSubstitutionParameter>();
	
	class ALSubstitutionParameterComparator implements Comparator
	{				
        public int compare(Object o1, Object o2)
        {            	
        	ALSubstitutionParameter obj1 = (ALSubstitutionParameter) o1;
        	ALSubstitutionParameter obj2 = (ALSubstitutionParameter) o2;
        	return obj1.compare(obj2);
        }
	}
	
	private Comparator<ALSubstitutionParameter> comparator = new ALSubstitutionParameterComparator();
	
	public SVConfigNameFilter(String nameFilter)
	{
		if (nameFilter != null)
		{
			this.nameFilter = nameFilter.trim(); 
			if (this.nameFilter.length() > 0) 
			{
				// Without '*' the name must equal the filter ignoring case; a null or blank
				// filter, or one made only of asterisks (split leaves no fragments), accepts every
				// name.
				if (!this.nameFilter.contains("*"))
					this.bNameExactMatch = true;
				else
				{
					if (!this.nameFilter.startsWith("*"))
						this.bNameExactMatchStart = true;
					if (!this.nameFilter.endsWith("*"))
						this.bNameExactMatchEnd = true;
					
					this.nameFilterPatterns = this.nameFilter.toUpperCase().split("\\*");					
				}
		
			}
		}
	}
	
	/**
	 * Takes an inclusive 1-based range: (11, 20) gives a fetch size of 10; a reversed range means
	 * no upper limit.
	 */
	public void setFetchWindow(int from, int to)
	{		
		_recordsFrom = from;
		_fetchSize = to - from + 1;		
		if (_fetchSize <= 0)
			_fetchSize = -1;
	}
	    
	public boolean accept(ActaRepository repository, String svConfigName, ALSVStore svStore, String user)
	{		
		if (!matches(svConfigName))			
			return false;
		
		ALSubstitutionParameter svConfigObject = new ALSubstitutionParameter(repository,svConfigName,svStore, user);
		svConfigObjects.add(svConfigObject);		
		return true;	
	}
	            
	public int getSubstitutionParametersCount()
	{
	    return (svConfigObjects == null) ? 0 : svConfigObjects.size();
	}
	
	public List<ALSubstitutionParameter> getSubstitutionParameters()
	{		
		if ( svConfigObjects == null || svConfigObjects.size() == 0)
			return null;
		
		// Sorting happens in place on each call, and the returned sub-list is a view of the
		// collected list.
		Collections.sort(svConfigObjects, comparator);
		
		int startIndex = 0, endIndex = svConfigObjects.size();
		
		if (_recordsFrom > endIndex)
			return null;
		
		// From 11 gives start index 10; with size 10 the end is 20, capped at the list size, so 15
		// collected names return items 11 to 15.
		if (_recordsFrom != -1 && _recordsFrom > 1)
			startIndex = _recordsFrom - 1;		
		
		if (_fetchSize != -1)
		{
			endIndex = startIndex + _fetchSize;
			if (svConfigObjects.size() > 0 && endIndex > svConfigObjects.size())
				endIndex = svConfigObjects.size();
		}			
		
		return svConfigObjects.subList(startIndex, endIndex);			
	}
    	
    	private boolean matches(String name)
    	{
    		if (this.nameFilterPatterns.length == 0)
    		{
    			if (!this.bNameExactMatch)
    				return true;    			
    			return name.equalsIgnoreCase(this.nameFilter);
    		}
    		
    		String text = name.toUpperCase();
    		
    		if (this.bNameExactMatchStart)
    		{
    			if (!text.startsWith(this.nameFilterPatterns[0]))
    			    return false;
    		}
    		if (this.bNameExactMatchEnd)
    		{
    			if (!text.endsWith(this.nameFilterPatterns[this.nameFilterPatterns.length - 1]))
    			    return false;
    		}
    		
    		// Fragments must occur in order without overlap: each search resumes after the
    		// previous hit, so AB*B rejects AB although both anchors pass.
    		for (String pattern : this.nameFilterPatterns)
    		{
    			int idx = text.indexOf(pattern);
    			if(idx == -1){
    				return false;
    			}
    			text = text.substring(idx+pattern.length());
    		}
    		return true;
    	}
}
