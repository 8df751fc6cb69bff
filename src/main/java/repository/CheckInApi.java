package repository;

/** The account's location uploads (check-ins and alerts) that the alarm screen sends through. */
public interface CheckInApi {
}
