package io.foxtrot.foxtrot.models.checklist;

public class Quantity {

    private double initial;
    private double remaining;
    private double total = 0;
    private double current;

    /**
     * All three amounts start at initial. A null initial throws NullPointerException on unboxing.
     */
    public Quantity(Double initial) {
        this.initial = initial;
        this.remaining = initial;
        this.current = initial;
    }

    public double getCurrent() {
        return current;
    }

    public double getTotal() {
        return total;
    }


    public double getRemaining() {
        return remaining;
    }

    public double getInitial() { return initial; }

    /** Counts the current amount toward the total; what remains becomes the current amount. */
    public void settle() {
        // Example: initial 10, setCurrent(4), settle gives total 4, remaining 6, current 6.
        total += current;
        current = (remaining -= current);
    }

    /** Set the current amount of this quantity. */
    public void setCurrent(Double current) {
        this.current = current;
    }

    public void applyAmount(Double amount) {
        // Like settle but uses amount, not current. From remaining 6 and total 4, applyAmount(2)
        // gives total 6, remaining 4, current 4.
        total += amount;
        current = (remaining -= amount);
    }
}
