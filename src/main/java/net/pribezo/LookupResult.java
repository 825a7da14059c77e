/*
 * Value holder for host, port, priority, weight and ttl; only port is readable, and equality
 * covers all five fields.
 */
package net.pribezo;

public class LookupResult{
	private String host;
	private int port;
	private int priority;
	private int weight;
	private long ttl;

	public int getPort() {
		return port;
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly this class, so a subclass instance never equals a LookupResult.
        if (o == null || LookupResult.class != o.getClass()) return false;

        LookupResult that = (LookupResult) o;

        if (port != that.port) return false;
        if (priority != that.priority) return false;
        if (weight != that.weight) return false;
        if (ttl != that.ttl) return false;
        // Two null hosts count as equal; otherwise String.equals decides.
        return !(host != null ? !host.equals(that.host) : that.host != null);

    }

    @Override
    public int hashCode() {
        int result = host != null ? host.hashCode() : 0;
        result = 31 * result + port;
        result = 31 * result + priority;
        result = 31 * result + weight;
        // Folds the long ttl's high 32 bits into its low 32, so both halves affect the hash.
        result = 31 * result + (int) (ttl ^ (ttl >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "LookupResult{" +
                "host='" + host + '\'' +
                ", port=" + port +
                ", priority=" + priority +
                ", weight=" + weight +
                ", ttl=" + ttl +
                '}';
    }
}
