package com.norderia.iab;

public final class R {
	
	public static final class string {
		
		public static final int incorrect_signature = 2131165188;
		
		public static final int consume_failed = incorrect_signature - 1;

	    public static final int purchase_failed = consume_failed - 1;
	    
	    public static final int query_failed = purchase_failed - 1;

	    public static final int setup_failed = query_failed - 1;
		
	}
	
}
