package com.zenmevia.game;

/**
 * License validation status codes.
 */
public class License {
	//the license has been validated 
	public static int LICENSED=1;
	
	//the license validation has been unsuccessful
	public static int NOT_LICENSED=2;
	
	//still waiting for the license validation status
	public static int WAITING=3;
	
	//license validation got an error
	public static int ERROR=4;
	
	//unknown license status
	public static int UNKWNOWN=5;
}
