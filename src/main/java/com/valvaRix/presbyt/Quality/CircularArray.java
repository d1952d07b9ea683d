package com.valvaRix.presbyt.Quality;

/**
 * Fixed-size ring of ints with a running sum, so the average costs no loop over the buffer.
 */
public class CircularArray {
	private int buff[];
	private int size = 0,count=0;
	private int current_indice, sum;
	private int new_p;
	/**
	 * Any non-positive input is stored as this, so one bad sample drags the sum far down and fails
	 * is_inf_to.
	 */
	private int bad_value=-100000;
	public CircularArray(int size_){
		size = size_;
		count=0;
		current_indice = -1;
		sum=0;
		buff = new int[size];
	}
	public void reinit(){
		count=0;
		current_indice=-1;
		sum=0;
	}
	public void add(int value){
		if (value <= 0){ // replace a non-positive value by a low negative value to detect a bad value
			value = bad_value;
		}
		if (count<size){ // if there is a space
			count++;
			current_indice++;
			buff[current_indice] = value;
			sum+=value;
		}
		else{ // if we have to erase
			// Overwrites the oldest slot, e.g. size 3 and current_indice 2 gives slot 0.
			new_p=(current_indice+1)%size;
			sum-=buff[new_p];
			buff[new_p] = value;
			current_indice = new_p;
			sum+=value;
		}
		
	}
	private float average(){
		return count==0? bad_value : sum/(float)count;
	}
	public float last_compared_with_avg(){ // return the relative value of the last value to the avg
		float f;
		// Returns 1 until the buffer is full or when the last sample was bad.
		if (count < size || buff[current_indice]==bad_value) f = 1;
		else {
			float ea = this.average(); // the average
			float ecart = ea-buff[current_indice]; // the absolute deviation
			f = Math.abs(ecart)/buff[current_indice]; // the relative deviation
		}
		return f;
	}
	public boolean is_inf_to(int value){
		// Compares sums, avoiding division: size 4, value 10 is true when sum < 40.
		return count >= size && sum < size*value; // check if the average is inferior to the given value
	}
}
