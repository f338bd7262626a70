package app.prefs;

public class LevelTable {
	
	public static EventSession [] grades ;
	static {
		grades = createGrades();
	}

	// highest grade whose threshold the points reach
	public static EventSession gradeFor(int points){

		 // Scans downward, so thresholds must stay ascending. For example, 600 points returns
		 // grade 2 (threshold 500). Points below every threshold fall back to grades[0].
		 for(int i= grades.length -1; i >= 0; i--) {
		 	if(points >= grades[i].threshold) {
		 		return grades[i];
		 	}
		 }
		 return grades[0];
	}
	
	static EventSession [] createGrades() {
		// The second argument is the threshold that gradeFor compares points against.
		return new EventSession [] {
			new EventSession(0, 0,0),
			new EventSession(1, 180,200),
			new EventSession(2, 500,200),
			new EventSession(3, 1500,200),
			new EventSession(4, 2500,200),
			new EventSession(5, 4000,200),
			new EventSession(6, 6000,200),
			new EventSession(7, 8000,200),
			
			new EventSession(8, 10000,300),
			new EventSession(9, 13000,300),
			new EventSession(10, 16000,300),
			new EventSession(11, 21000,300),
			new EventSession(12, 30000,300),
			
			new EventSession(13, 45000,400),
			new EventSession(14, 65000,400),
			new EventSession(15, 85000,400),
			new EventSession(16, 105000,400),
			new EventSession(17, 125000,400),
			
			new EventSession(18, 165000,500),
			new EventSession(19, 200000,500),
		};
	}
}
