import interfascia.GUIController;
import interfascia.GUIEvent;
import interfascia.IFTextField;

import java.util.ArrayList;
import java.util.Date;

import processing.core.PApplet;
import processing.core.PFont;

import twitter4j.Query;
import twitter4j.Tweet;
import twitter4j.Twitter;
import twitter4j.TwitterException;

 public class TwitterLine2 extends PApplet {
 
 	Twitter myTwitter;
 	float[] times;
 
 	// Storage for all the persons, messages and dates
 	ArrayList persons;
 	ArrayList msgs;
 	ArrayList dates;
 
 	float maxtime;
 	float mintime;  
 	int Nmax = 100;
 	int maxPages = 10;
 
 	PFont font;
 
 	String searchString;
 	boolean loading;
 
 	float[][] score;
 
 	int pageLimit;
 	int showThreshold;
 	GUIController c;
 	IFTextField t;
 
 	public void setup() {
 		// Twitter doesn't work without login. Make your own account and 
 		// insert the user name and password in here.
 		myTwitter = new Twitter("yourTwitterUserName", "yourTwitterPassword");
 
 		size(600, 200);
 		smooth();
 
 		font = loadFont("PalatinoLinotype-Italic-12.vlw");
 		textFont(font);
 
 		searchString = "exampleuser";
 
 		c = new GUIController (this);
 		t = new IFTextField (searchString, 15,5,150);
 		c.add(t);
 		t.addActionListener(this);
 
 		loading = false;
 		showThreshold = 40;
 		pageLimit = 1;
 		getData();
 	}  
 
 	public void getData() {
 		loading = true;
 		// One slot per tweet for up to maxPages pages of Nmax each, e.g. 10*100+1 = 1001 slots, so
 		// raising pageLimit to its cap still fits.
 		times = new float[(Nmax*maxPages) + 1];
 		persons = new ArrayList();
 		msgs = new ArrayList();
 		dates = new ArrayList();
 
 		try {
 			Query query = new Query(searchString);
 
 			// Set the max number of messages per page to retrieve
 			query.setRpp(Nmax); 
 
 			int counter=0;
 			// Iterate over messages (in chunks for each page)
 			for(int page=1; page<=pageLimit; page++) {
 				query.setPage(page);
 
 				// Fetch the chunk from the server
 				ArrayList tweets = (ArrayList) myTwitter.search(query).getTweets();
 
 				// Extract info from the messages retrieved
 				for ( int i = 0; i < tweets.size(); i++ ) {
 					Tweet tweet = (Tweet) tweets.get(i);
 					String user = tweet.getFromUser();
 					String msg = tweet.getText();
 					Date d     = tweet.getCreatedAt();
 					// The long division drops the milliseconds before the float conversion, so
 					// times are whole seconds.
 					float time = d.getTime() / 1000; // milliseconds to seconds

 					// The first tweet seeds both bounds, so the range covers only fetched tweets.
 					if (counter == 0) {
 						maxtime = time;
 						mintime = time;
 					}

 					times[counter++] = time;
 					persons.add(user);
 					msgs.add(msg);
 					dates.add(d.toString());

 					// Update the min and max time if necessary
 					if ( time>maxtime )
 						maxtime= time;
 					if ( time < mintime )
 						mintime= time;
 				}
 			}
 		}
 		catch (TwitterException e) {
 			println("Couldn't connect: " + e);
 		}

 		// Initialise array to hold information about word overlap
 		// scores such that score[5][10] holds the score for the 5'th 
 		// and the ten'th message overlapping.
 		score = new float[persons.size()][persons.size()];
 		for (int i = 0; i < persons.size(); i++) {
 			for (int j = i+1; j < persons.size(); j++) {
 				int N = 5;
 				String si = (String)msgs.get(i);
 				String sj = (String)msgs.get(j);

 				for ( int wi = 0; wi <si.length()-N; wi++ ) {
 					for ( int wj = 0; wj < sj.length()-N; wj++) {
 						// Case-sensitive match of 5-character windows; each matching window pair
 						// adds one, so repeated phrases add more.
 						if (si.regionMatches(false, wi,sj,wj,N)) {
 							score[i][j]+=1;
 						}
 					}
 				} 
 				// Mirrored so displayNearest can read score[N][t] for any t; the diagonal stays 0.
 				score[j][i] = score[i][j];
 			}
 		}
 
 		loading = false;
 	}
 
 	public void draw() {
 		// Nothing is plotted while getData is still filling the lists.
 		if (loading == false) {
 			background(230);
 			if (persons.size()>0) {
 				ellipseMode(RADIUS);
 				stroke(36,90,122);
 				fill(9,105,162);
 				for (int t=0; t<persons.size(); t++) {
 
 					ellipse(width*(times[t]-mintime)/(maxtime-mintime),height*(float) t/persons.size(),2,2);
 				}
 				displayNearest();
 			}
 		} else {
 			background(230);
 		}
 	}
 
 	public void displayNearest() {
 		// Find the close message by times (assumes same timescale on x axes)
 		int N = (persons.size()*mouseY)/height;
 		stroke(61,154,209);
 		fill(100,168,209);
 		ellipse(width*(times[N]-mintime)/(maxtime-mintime),height*(float) N/persons.size(),3,3);
 
 		// Show the message
 		rectMode(CORNER);
 		fill(0,0,0);
 		text( (String) persons.get(N),15,40);
 		text( (String) dates.get(N),15,60);
 		text( (String) msgs.get(N),width-215,height-70,200,70);
 
 		// Highlight all overlapping words using score[][]
 		for (int t=0;t<persons.size();t++) {
 			// Only pairs scoring strictly above showThreshold are linked.
 			if (score[N][t]>showThreshold) {
 				float X  = width*(times[t]-mintime)/(maxtime-mintime);
 				float Y  = height*(float) t/persons.size();
 
 				fill(9,105,162);
 				ellipse(X,Y,2,2);
 
 				float X0 = width*(times[N]-mintime)/(maxtime-mintime);
 				float Y0 = height*(float) N/persons.size();
 				noFill();
 				arc(X0,Y,X0-X,Y-Y0,PI,3*HALF_PI);
 			}
 		}
 	}
 
 	public void actionPerformed(GUIEvent e) {
 		// The fetch only reruns when the text field reports "Completed".
 		if (e.getMessage().equals("Completed")) {
 			searchString = t.getValue();
 			background(230);
 			getData();
 		}
 	}
 
 	public void keyPressed() {
 		// pageLimit stays within 1..maxPages, and each change fetches everything again.
 		if (key=='+' && pageLimit<maxPages) {
 			pageLimit++;
 			println("Score "+pageLimit);
 			getData();
 		}
 		if (key=='-' && pageLimit>1) {
 			pageLimit--;
 			println("Score "+pageLimit);
 			getData();
 		}
 		// Keeps showThreshold at 1 or more.
 		if (key=='/' && showThreshold>1) {
 			showThreshold--;
 		}
 		if (key=='*') {
 			showThreshold++;
 		}  
 	}
 
 	public static void main(String args[]) {
 		PApplet.main(new String[] { "--bgcolor=#ECE9D8", "TwitterLine2" });
 	}
 }
