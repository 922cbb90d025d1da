/*
 * Bean with a class name and an accuracy value; JRBeanCollectionDataSource exposes each instance
 * as one record through its getters.
 */
package game.reports.demo;

public class Accuracy {

    private String className;
    private double accuracy;

    public Accuracy(String className, double accuracy) {
        this.className = className;
        this.accuracy = accuracy;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }
}
